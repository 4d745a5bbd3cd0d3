package com.ys.peaswalk.component

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.zm.common.Kue

/** A while after the home first shows: brings the home-screen widgets up to date. */
object FirstVisibleDelayTask : Runnable {
    override fun run() {
        val widget = ComponentName(Kue.kue, "com.ys.peaswalk.component.WidgetProvider")
        val ids = AppWidgetManager.getInstance(Kue.kue)?.getAppWidgetIds(widget) ?: return
        if (ids.isNotEmpty()) {
            Kue.kue.sendBroadcast(
                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(widget)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            )
        }
    }
}
