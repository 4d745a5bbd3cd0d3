package com.zm.common.util

import com.zm.common.BaseApplication

/** The screen's size in pixels, and dp to pixels, on the app's display. */
object ScreenUtils {
    private val metrics get() = BaseApplication.app.resources.displayMetrics

    fun getScreenWidth(): Int = metrics.widthPixels

    fun getScreenHeight(): Int = metrics.heightPixels

    fun dpToPxInt(dp: Float): Int = (dp * metrics.density + 0.5f).toInt()
}
