/*
 * Renders a mixed news feed with three row kinds: single-image news, multi-image news and an ad
 * slot. The library picks a layout from each item's type code registered in init, and convert
 * dispatches on the same code, casting the item to the entity class that row expects. News rows
 * fill in title, source and images. On click they record a tracking event prefixed with viewType
 * and open the article url through the x5page route. Ad rows host a prepared ad view, or hide when
 * there is none.
 */
package com.zm.module.walk.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.common.router.KueRouter
import com.zm.module.walk.R
import com.zm.module.walk.data.AdViewEntity
import com.zm.module.walk.data.NewsAdBaseEntity
import com.zm.module.walk.data.NewsListEntity
import helpers.EventTracker

/**
 * 新闻列表
 */
class NewsAdapter(val viewType: String) : BaseMultiItemQuickAdapter<NewsAdBaseEntity, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_news_list_single_img)
        addItemType(1, R.layout.item_news_list_multi_img)
        addItemType(2, R.layout.item_news_ad)
    }

    override fun convert(helper: BaseViewHolder, item: NewsAdBaseEntity) {
        // A type code paired with the wrong entity class, such as 2 with a NewsListEntity, fails
        // here with a ClassCastException.
        when (helper.itemViewType) {
            0 -> bindSingleImg(helper, item as NewsListEntity)
            1 -> bindMultiImg(helper, item as NewsListEntity)
            2 -> bindAd(helper, item as AdViewEntity)
        }
    }

    private fun bindSingleImg(helper: BaseViewHolder, item: NewsListEntity) {
        helper.getView<TextView>(R.id.tv_title1).text = item.title
        helper.getView<TextView>(R.id.tv_source1).text = item.source
        if (item.content_img_list.isNotEmpty()) {
            Glide.with(context).load(item.content_img_list[0]).into(helper.getView<ImageView>(R.id.iv_image1))
        }
        helper.itemView.setOnClickListener {
            // With viewType "home", the event name becomes home_news_click.
            EventTracker.track("user_action", listOf("null", "${viewType}_news_click", "null", "null"))

            KueRouter.push("/module_task/x5page", params = mapOf("url" to item.url, "title" to item.title, "show_toolbar" to true))
        }
    }

    private fun bindMultiImg(helper: BaseViewHolder, item: NewsListEntity) {
        helper.getView<TextView>(R.id.tv_title2).text = item.title
        helper.getView<TextView>(R.id.tv_source2).text = item.source
        // Only the first three image addresses are used at most. A list of two fills iv_img1 and
        // iv_img2 only.
        if (item.content_img_list.isNotEmpty()) {
            Glide.with(context).load(item.content_img_list[0]).into(helper.getView<ImageView>(R.id.iv_img1))
            if (item.content_img_list.size > 1) Glide.with(context).load(item.content_img_list[1]).into(helper.getView<ImageView>(R.id.iv_img2))
            if (item.content_img_list.size > 2) Glide.with(context).load(item.content_img_list[2]).into(helper.getView<ImageView>(R.id.iv_img3))
        }
        helper.itemView.setOnClickListener {
            EventTracker.track("user_action", listOf("null", "${viewType}_news_click", "null", "null"))

            KueRouter.push("/module_task/x5page", params = mapOf("url" to item.url, "title" to item.title, "show_toolbar" to true))
        }
    }

    private fun bindAd(helper: BaseViewHolder, item: AdViewEntity) {
        val frameLayout = helper.getView<FrameLayout>(R.id.frame_ad)
        val line = helper.getView<TextView>(R.id.line)
        if (item.adView == null) {
            frameLayout.visibility = View.GONE
            line.visibility = View.GONE
        } else {
            frameLayout.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
            // A recycled row may still hold an earlier ad, so the frame is emptied first. The ad
            // view is also detached from any old parent, because Android throws when adding a view
            // that already has one.
            frameLayout.removeAllViews()
            (item.adView?.parent as? ViewGroup)?.removeView(item.adView)
            frameLayout.addView(item.adView)
        }
    }

}
