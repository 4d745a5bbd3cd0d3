package com.zm.sport_zy.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A row tap goes to the adapter's item-click listener with the row's position. BRVAH 3.0.14's own
 * click binding reads the position with a RecyclerView 1.2 method that the app's RecyclerView 1.1
 * lacks, so the adapters bind clicks with this instead.
 */
internal fun <T> BaseQuickAdapter<T, BaseViewHolder>.bindItemClick(holder: BaseViewHolder) =
    holder.itemView.setOnClickListener { view ->
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) getOnItemClickListener()?.onItemClick(this, view, position - headerLayoutCount)
    }
