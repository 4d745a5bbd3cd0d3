/*
 * Lists a day's meal records; setData hands the adapter a whole new list.
 */
package com.zm.sport_zy.adapter

import android.view.View
import android.widget.TextView
import com.zm.sport_zy.R
import com.zm.sport_zy.bean.HealthEntity

/** One day's meal records: name, kcal and the time each was added. */
class ZyRecordAdapter(list: List<HealthEntity>) : KotlinDataAdapter<HealthEntity>(list, R.layout.item_health_record) {

    /**
     * Replaces the items as a whole; this method itself sends no change notification.
     */
    fun setData(list: List<HealthEntity>) {
        items = list
    }

    override fun bind(itemView: View, item: HealthEntity) {
        itemView.findViewById<TextView>(R.id.tv_record_title).text = item.titile
        // Unlike the food grid, kcal is not rounded, so 250.8 shows as 250.8千卡.
        itemView.findViewById<TextView>(R.id.tv_record_kcal).text = "${item.power}千卡"
        itemView.findViewById<TextView>(R.id.tv_record_time).text = item.add_time
    }
}
