package com.zm.module.walk.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * The system notifications' worker: app.SysNotifyReceiver posts them on the step channel
 * ("stepChannelId"). Starting it makes sure that channel is there, so the user's notification
 * setting for it (which WalkFragment.checkNotificationShow reads) exists from the first start.
 */
class SysNotifyWorkerManager(private val context: Context) {

    fun start() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (nm.getNotificationChannel(CHANNEL) == null) {
            nm.createNotificationChannel(NotificationChannel(CHANNEL, "通知", NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    private companion object {
        const val CHANNEL = "stepChannelId"
    }
}
