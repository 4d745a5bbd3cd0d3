/*
 * Answers permission questions: whether the user allows this app's notifications, whether an
 * activity holds a runtime permission, and the calendar permission names.
 */
package utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

object PermissionUtils {
    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * A denied permission and one never asked for both give false.
     */
    fun hasPermission(activity: Activity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun writeCalendarPermission(): String = Manifest.permission.WRITE_CALENDAR

    fun readCalendarPermission(): String = Manifest.permission.READ_CALENDAR
}
