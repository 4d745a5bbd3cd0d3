/*
 * Shows a row of week dates, each title over subtitle in orange when its enabled flag is set and
 * dark grey otherwise. selectItem writes that flag on every item and redraws the whole list from
 * it.
 */
package com.zm.sport_zy.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.sport_zy.R
import com.zm.sport_zy.bean.StatusEntity

/** The week's dates (weekday over day of month); the selected one (enabled) is highlighted. */
class WeekDateAdapter : BaseQuickAdapter<StatusEntity, BaseViewHolder>(R.layout.item_week_date) {

    /**
     * The item at the given position is enabled and all others are disabled. A position outside
     * the list leaves none selected. The old selection is not tracked, so the whole list is
     * refreshed.
     */
    fun selectItem(position: Int) {
        data.forEachIndexed { i, item -> item.enabled = i == position }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: StatusEntity) {
        val color = if (item.enabled) Color.parseColor("#FF6A00") else Color.parseColor("#333333")
        holder.setText(R.id.tv_week_title, item.title).setTextColor(R.id.tv_week_title, color)
        holder.setText(R.id.tv_week_day, item.subtitle).setTextColor(R.id.tv_week_day, color)
    }
}
