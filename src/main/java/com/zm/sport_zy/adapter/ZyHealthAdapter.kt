package com.zm.sport_zy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zm.sport_zy.R
import com.zm.sport_zy.bean.HealthEntity

/** The grid of preset foods: picture, name and kcal; a tap hands the food to the listener. */
class ZyHealthAdapter(private val list: List<HealthEntity>) : RecyclerView.Adapter<ZyHealthAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var listener: (HealthEntity) -> Unit = {}

    fun setOnItemClickListener(listener: (HealthEntity) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_health_food, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_health_food).setImageResource(item.icon)
        holder.itemView.findViewById<TextView>(R.id.tv_health_food).text = item.titile
        holder.itemView.findViewById<TextView>(R.id.tv_health_kcal).text = "${item.power.toInt()}千卡"
        holder.itemView.setOnClickListener { listener(item) }
    }
}
