/*
 * Shows the badge by posting one auto-cancelling notification under the fixed id ID on channel
 * CHANNEL. The notification's number is the count, and a tap on it opens the given launcher
 * activity. Clearing cancels that id. Because the id is fixed, each showBadge replaces the earlier
 * notification instead of adding another.
 */
package com.zm.sdk_badge.adapter

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

/** MIUI's launcher counts the badge from the app's notification, so the badge is one notification carrying the number. */
class MiuiBadgeAdapter : BadgeAdapter {

    override fun showBadge(context: Context, num: Int, icon: Int, activity: String) {
        val manager = manager(context)
        // Channels exist only from API 26. Creating the channel again with the same id does not
        // make a second one.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "角标", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = PendingIntent.getActivity(context, 0, Intent().setClassName(context, activity), 0)
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(icon)
            .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
            .setNumber(num)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // On systems without the field or method, the reflection error is swallowed, so the
        // notification is still posted with only setNumber.
        try {
            // MIUI reads the count from its own extra on the notification; other systems have none.
            val extra = notification.javaClass.getDeclaredField("extraNotification").get(notification)
            extra.javaClass.getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType).invoke(extra, num)
        } catch (e: Exception) {
        }
        manager.notify(ID, notification)
    }

    override fun clearBadge(context: Context, activity: String) = manager(context).cancel(ID)

    private fun manager(context: Context) = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private companion object {
        const val CHANNEL = "badge"
        const val ID = 0x0BAD
    }
}
