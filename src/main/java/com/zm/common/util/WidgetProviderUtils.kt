package com.zm.common.util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import utils.WidgetPinner

/** The app's home-screen widget: whether one is placed, and asking the launcher to place it. */
object WidgetProviderUtils {
    private const val PROVIDER = "com.ys.peaswalk.component.WidgetProvider"

    @Suppress("DEPRECATION")
    fun setWidgetToHome(context: Context) {
        WidgetPinner.requestPinWidget(context)
    }

    fun checkHasWidgetProvider(context: Context?): Boolean {
        context ?: return false
        return AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context.packageName, PROVIDER)).isNotEmpty()
    }
}
