package com.zm.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/** A ViewPager that can turn its pages by itself, with a slower page animation if asked. */
class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var autoScrolling = false

    private val next = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (count > 1) currentItem = (currentItem + 1) % count
            postDelayed(this, INTERVAL_MS)
        }
    }

    /** Page animations take this many times as long as ViewPager's own. */
    fun setScrollDurationFactor(factor: Double) {
        val field = ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }
        val interpolator = ViewPager::class.java.getDeclaredField("sInterpolator").apply { isAccessible = true }
        field.set(this, object : Scroller(context, interpolator.get(null) as Interpolator) {
            override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                super.startScroll(startX, startY, dx, dy, (duration * factor).toInt())
            }
        })
    }

    fun startAutoScroll() {
        stopAutoScroll()
        autoScrolling = true
        postDelayed(next, INTERVAL_MS)
    }

    fun stopAutoScroll() {
        autoScrolling = false
        removeCallbacks(next)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoScrolling) startAutoScroll()
    }

    private companion object {
        const val INTERVAL_MS = 3000L
    }
}
