/*
 * Shows a fixed list of activity entries, one image per row inflated from item_activity_list.
 * Binding loads each entry's img with centre-crop and 8dp rounded corners, and takes Glide's GIF
 * path when the address ends in .gif. It also sets a row click handler. A click with a non-empty
 * link passes it to DownloadEntrance and records two tracking events keyed by campaign_id, while
 * an empty link only shows a toast.
 */
package com.zm.module.walk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zm.common.adapter.ItemViewHolder
import com.zm.common.util.ScreenUtils
import com.zm.common.util.ToastUtils
import com.zm.module.walk.R
import com.zm.module.walk.data.ActivityEntity
import configs.load
import datareport.DataReporter
import helpers.EventTracker
import utils.download.DownloadEntrance

/**
 * 活动列表adapter
 */
class ActivityAdapter(val data: List<ActivityEntity>) : RecyclerView.Adapter<ActivityAdapter.MineViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activity_list, parent, false)
        return MineViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ActivityAdapter.MineViewHolder, position: Int) {
        holder.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        holder.image.load(data[position].img)

        val img = data[position].img
        val option = RequestOptions()
        // The 8dp radius is converted to pixels so corners look the same across screen densities.
        // CenterCrop is listed first so the image is cropped before its corners are rounded.
        val roundedCorners = RoundedCorners(ScreenUtils.dpToPxInt(8f))
        option.transforms(CenterCrop(), roundedCorners)
        // The suffix check ignores case, so both a.gif and a.GIF take the animated path.
        if (img.endsWith(".gif", true)) {
            Glide.with(holder.image.context).asGif().load(img).apply(option).into(holder.image)
        } else {
            Glide.with(holder.image.context).load(img).apply(option).into(holder.image)
        }

        val url = data[position].link
        // The listener reads data[position] for the position given at bind time, and takes
        // campaign_id for both tracking calls from that entry.
        holder.itemView.setOnClickListener {
            if (url.isNotEmpty()) {
                holder.itemView.context?.let {
                    DownloadEntrance().handleDownloadUrl(it, 5, url, "", "", 0)
                }
                //统计 点击活动
                EventTracker.track("user_action", listOf("ddhd", "ddhd_click_${data[position].campaign_id}", "null", "null"))
                DataReporter.reportEvent("dd_c_${data[position].campaign_id}")
            } else {
                ToastUtils.toast("精心准备中，敬请期待~")
            }
        }
    }

    class MineViewHolder(itemView: View) : ItemViewHolder<ActivityEntity>(itemView) {
        var image: ImageView = itemView.findViewById(R.id.iv_img)
    }

}
