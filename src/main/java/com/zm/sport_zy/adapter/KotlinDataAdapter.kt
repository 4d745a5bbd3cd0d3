package com.zm.sport_zy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** Rows of one layout over a list; the binder fills each row's views from its item. */
class KotlinDataAdapter<T> private constructor(
    private val data: List<T>,
    @LayoutRes private val layoutId: Int,
    private val binder: (View, T) -> Unit
) : RecyclerView.Adapter<KotlinDataAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) = binder(holder.itemView, data[position])

    class Builder<T> {
        private var data: List<T> = emptyList()
        private var layoutId = 0
        private var binder: (View, T) -> Unit = { _, _ -> }

        fun setData(data: List<T>?) = apply { this.data = data.orEmpty() }

        fun setLayoutId(@LayoutRes layoutId: Int) = apply { this.layoutId = layoutId }

        fun setBinder(binder: (View, T) -> Unit) = apply { this.binder = binder }

        fun build() = KotlinDataAdapter(data, layoutId, binder)
    }
}
