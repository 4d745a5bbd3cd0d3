/*
 * Binds hot activity entries through BaseQuickAdapter and reuses the item_activity_list row
 * layout. Each item's img is loaded into iv_img with centre-crop and then 8dp rounded corners,
 * using Glide's GIF decoder when the address ends in .gif in any case. Unlike the plain list
 * adapter, it sets no click handling here.
 */
package com.zm.module.walk.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.common.util.ScreenUtils
import com.zm.module.walk.R
import com.zm.module.walk.data.ActivityEntity
import configs.load

/**
 * 热门活动adapter
 */
class ActivityHotAdapter : BaseQuickAdapter<ActivityEntity, BaseViewHolder>(R.layout.item_activity_list) {

    override fun convert(holder: BaseViewHolder, item: ActivityEntity) {
        val imgView = holder.getView<ImageView>(R.id.iv_img)
        imgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        imgView.load(item.img)

        val img = item.img
        val option = RequestOptions()
        val roundedCorners = RoundedCorners(ScreenUtils.dpToPxInt(8f))
        // Order matters here: CenterCrop fills the view first, then RoundedCorners clips that
        // cropped bitmap.
        option.transforms(CenterCrop(), roundedCorners)
        if (img.endsWith(".gif", true)) {
            Glide.with(imgView.context).asGif().load(img).apply(option).into(imgView)
        } else {
            Glide.with(imgView.context).load(img).apply(option).into(imgView)
        }
    }
}
