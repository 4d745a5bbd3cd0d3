/*
 * Feeds a looping banner of activity images to a ViewPager. With more than one entry it reports a
 * huge page count and maps each page back by modulo, so swiping seems endless, while a single
 * entry is one fixed page. Each page is a new full-size ImageView with its own click handler,
 * added to the container here and removed in destroyItem. Because every page reports
 * POSITION_NONE, the pager rebuilds all pages after setData notifies.
 */
package com.zm.module.walk.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zm.common.ui.InfinitePagerAdapter
import com.zm.common.util.ToastUtils
import com.zm.module.walk.R
import com.zm.module.walk.data.ActivityEntity
import datareport.DataReporter
import helpers.EventTracker
import utils.download.DownloadEntrance

/**
 * 活动轮播图adapter
 */
class ActivityPagerAdapter : PagerAdapter(), InfinitePagerAdapter {
    private val data = ArrayList<ActivityEntity>()

    override fun getCount(): Int {
        return when {
            // With three entries, page 7 shows entry 7 % 3 = 1. An empty list reports 0, so
            // instantiateItem is not called against a zero size.
            data.size > 1 -> Integer.MAX_VALUE
            data.size == 1 -> 1
            else -> 0
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val entity = data[position % data.size]
        val imageView = ImageView(container.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        val img = entity.img
        val option = RequestOptions()
        // DATA stores the original downloaded bytes on disk rather than decoded or resized
        // results.
        option.diskCacheStrategy(DiskCacheStrategy.DATA)
        if (img.endsWith(".gif", true)) {
            Glide.with(imageView.context).asGif().load(img).apply(option).into(imageView)
        } else {
            Glide.with(imageView.context).load(img).apply(option).into(imageView)
        }

        val url = entity.link
        imageView.setOnClickListener {
            if (url.isNotEmpty()) {
                imageView.context?.let {
                    DownloadEntrance().handleDownloadUrl(it, 5, url, "", "", 0)
                }
                //统计 点击活动
                EventTracker.track("user_action", listOf("ddhd", "ddhd_click_${entity.campaign_id}", "null", "null"))
                DataReporter.reportEvent("dd_c_${entity.campaign_id}")
            } else {
                ToastUtils.toast("精心准备中，敬请期待~")
            }
        }

        container.addView(imageView)
        return imageView
    }

    override fun getItemPosition(obj: Any): Int {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged destroy and recreate
        // all pages, so new data shows at once.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
    }

    override fun getIconResId(index: Int): Int {
        return R.drawable.selector_activity_indicator
    }

    override fun getIndicatorCount(): Int {
        // A single entry gets no indicators, since there is nothing to page through.
        return if (data.size > 1) data.size else 0
    }

    fun setData(data: List<ActivityEntity>?) {
        // Null input is ignored, and so is a list equal element by element to the current one,
        // which avoids a needless rebuild of every page.
        if (data != null && this.data != data) {
            this.data.clear()
            this.data.addAll(data)
            notifyDataSetChanged()
        }
    }

}
