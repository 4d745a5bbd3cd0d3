package com.zm.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The view holder of a list of T. */
open class ItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)
