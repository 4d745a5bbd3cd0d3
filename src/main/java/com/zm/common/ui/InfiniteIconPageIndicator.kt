package com.zm.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * One icon per real page of an [InfinitePagerAdapter]'s looping pager; the icon of the page shown
 * (its position modulo the page count) is selected.
 */
class InfiniteIconPageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var pager: ViewPager? = null

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = select(position)
    }

    fun setViewPager(viewPager: ViewPager) {
        pager?.removeOnPageChangeListener(pageListener)
        pager = viewPager
        viewPager.addOnPageChangeListener(pageListener)
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        removeAllViews()
        val adapter = pager?.adapter as? InfinitePagerAdapter ?: return
        for (i in 0 until adapter.getIndicatorCount()) {
            addView(ImageView(context).apply { setImageResource(adapter.getIconResId(i)) })
        }
        select(pager?.currentItem ?: 0)
    }

    private fun select(position: Int) {
        if (childCount == 0) return
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position % childCount
    }
}
