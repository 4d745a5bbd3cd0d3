/*
 * Serves as the row-binding function for habit rows. It fills picture, background, name, streak
 * and check state from a ClockEntity, taking images from the fragment's lists, and attaches a
 * click listener built from itself and the item.
 */
package com.zm.sport_zy.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zm.sport_zy.R
import com.zm.sport_zy.bean.ClockEntity

/** Fills an item_clock row: the habit's picture, name and streak; a tap checks the habit in. */
internal class ClockAdapterBinder(val fragment: ZyClockFragment) : (View, ClockEntity) -> Unit {
    override fun invoke(itemView: View, item: ClockEntity) {
        itemView.findViewById<ImageView>(R.id.iv_clock_img).apply {
            // The id wraps around each list by that list's own size, so with 5 images, id 7 uses
            // index 2.
            setImageResource(fragment.clockImages[item.id % fragment.clockImages.size])
            setBackgroundResource(fragment.shapeDrawables[item.id % fragment.shapeDrawables.size])
        }
        itemView.findViewById<TextView>(R.id.tv_clock_name).text = item.name
        itemView.findViewById<TextView>(R.id.tv_clock_days).text = "已连续打卡${item.continuTime}天"
        itemView.findViewById<TextView>(R.id.tv_clock_state).text = if (item.isclock) "已打卡" else "打卡"
        itemView.setOnClickListener(ItemClickListener(this, item))
    }
}
