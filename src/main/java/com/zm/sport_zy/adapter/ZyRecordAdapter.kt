package com.zm.sport_zy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zm.sport_zy.R
import com.zm.sport_zy.bean.HealthEntity

/** One day's meal records: name, kcal and the time each was added. */
class ZyRecordAdapter(private var list: List<HealthEntity>) : RecyclerView.Adapter<ZyRecordAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setData(list: List<HealthEntity>) {
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_health_record, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.itemView.findViewById<TextView>(R.id.tv_record_title).text = item.titile
        holder.itemView.findViewById<TextView>(R.id.tv_record_kcal).text = "${item.power}千卡"
        holder.itemView.findViewById<TextView>(R.id.tv_record_time).text = item.add_time
    }
}
