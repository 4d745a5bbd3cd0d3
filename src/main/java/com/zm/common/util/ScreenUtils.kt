package com.zm.common.util

import com.zm.common.BaseApplication

object ScreenUtils {
    /** dp to whole pixels at the screen's density, rounded. */
    fun dpToPxInt(dp: Float): Int = (dp * BaseApplication.app.resources.displayMetrics.density + 0.5f).toInt()
}
