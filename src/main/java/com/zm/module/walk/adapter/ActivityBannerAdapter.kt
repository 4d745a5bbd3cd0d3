/*
 * Binds each ActivityEntity to an item_activity_list row. The image loads from img. A tap does
 * something only when link is non-empty: it hands the link to DownloadEntrance and records the
 * click through both EventTracker and DataReporter, each keyed by the item's campaign_id.
 */
package com.zm.module.walk.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.module.walk.R
import com.zm.module.walk.data.ActivityEntity
import configs.load
import datareport.DataReporter
import helpers.EventTracker
import utils.download.DownloadEntrance

/** The activity banners, one a row; a tap opens its link as ActivityAdapter's rows do. */
class ActivityBannerAdapter : BaseQuickAdapter<ActivityEntity, BaseViewHolder>(R.layout.item_activity_list) {

    override fun convert(holder: BaseViewHolder, item: ActivityEntity) {
        holder.getView<ImageView>(R.id.iv_img).load(item.img)
        holder.itemView.setOnClickListener {
            // An empty link leaves the row inert, with no navigation and no click event.
            if (item.link.isNotEmpty()) {
                DownloadEntrance().handleDownloadUrl(it.context, 5, item.link, "", "", 0)
                EventTracker.track("user_action", listOf("ddhd", "ddhd_click_${item.campaign_id}", "null", "null"))
                DataReporter.reportEvent("dd_c_${item.campaign_id}")
            }
        }
    }
}
