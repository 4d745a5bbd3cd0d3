package com.zm.module.walk.worker

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.SysNotifyReceiver
import configs.Constants
import configs.getArray
import configs.getHttp
import data.SysNotifyEntity

/**
 * The system notifications' worker: app.SysNotifyReceiver posts them on the step channel
 * ("stepChannelId"). Starting it makes sure that channel is there, so the user's notification
 * setting for it (which WalkFragment.checkNotificationShow reads) exists from the first start,
 * then sets an alarm for each notification of the server's list: at its show_time, the broadcast
 * with its `entity` asks SysNotifyReceiver to post it.
 */
class SysNotifyWorkerManager(private val context: Context) {

    fun start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (nm.getNotificationChannel(CHANNEL) == null) {
                nm.createNotificationChannel(NotificationChannel(CHANNEL, "通知", NotificationManager.IMPORTANCE_DEFAULT))
            }
        }
        val app = context.applicationContext
        getHttp(app).get {
            url = "common/notify/getList"
            then { res -> res.getArray<SysNotifyEntity>()?.forEach { schedule(app, it) } }
        }
    }

    private fun schedule(app: Context, entity: SysNotifyEntity) {
        val intent = Intent(app, SysNotifyReceiver::class.java)
            .putExtra("entity", Constants.gson.toJson(entity))
            .putExtra("notifyId", entity.id ?: 0)
            .putExtra("showId", entity.show_id ?: 0)
        // One alarm per notification id; a later start replaces its own alarm.
        val pending = PendingIntent.getBroadcast(app, entity.id ?: 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarm = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.set(AlarmManager.RTC_WAKEUP, (entity.show_time ?: 0) * 1000, pending)
    }

    private companion object {
        const val CHANNEL = "stepChannelId"
    }
}
