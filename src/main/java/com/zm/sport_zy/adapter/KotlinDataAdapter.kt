/*
 * A RecyclerView adapter that inflates one layout for every row and fills it by calling bind with
 * the row's view and item. bind runs the binder lambda unless a subclass overrides it. Builder
 * collects the data, layout and binder, then builds the adapter, turning a null list into an empty
 * one.
 */
package com.zm.sport_zy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** Rows of one layout over a list; the binder (or a subclass's bind) fills each row from its item. */
open class KotlinDataAdapter<T>(
    protected var items: List<T>,
    @LayoutRes private val layoutId: Int,
    private val binder: (View, T) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<KotlinDataAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    // The count is read from items each time, so a subclass that reassigns the protected items
    // must notify the adapter.
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) = bind(holder.itemView, items[position])

    protected open fun bind(itemView: View, item: T) = binder(itemView, item)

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
