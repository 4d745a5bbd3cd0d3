/*
 * Binds preset foods into grid cells and passes a tapped cell's item to one replaceable listener.
 * That listener does nothing until set.
 */
package com.zm.sport_zy.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zm.sport_zy.R
import com.zm.sport_zy.bean.HealthEntity

/** The grid of preset foods: picture, name and kcal; a tap hands the food to the listener. */
class ZyHealthAdapter(list: List<HealthEntity>) : KotlinDataAdapter<HealthEntity>(list, R.layout.item_health_food) {

    private var listener: (HealthEntity) -> Unit = {}

    fun setOnItemClickListener(listener: (HealthEntity) -> Unit) {
        this.listener = listener
    }

    override fun bind(itemView: View, item: HealthEntity) {
        itemView.findViewById<ImageView>(R.id.iv_health_food).setImageResource(item.icon)
        itemView.findViewById<TextView>(R.id.tv_health_food).text = item.titile
        // toInt drops the fraction, so 250.8 shows as 250千卡.
        itemView.findViewById<TextView>(R.id.tv_health_kcal).text = "${item.power.toInt()}千卡"
        // Each bind sets a new click listener, so a recycled cell reports only the item it was
        // last bound to.
        itemView.setOnClickListener { listener(item) }
    }
}
