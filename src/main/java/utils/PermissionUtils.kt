package utils

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object PermissionUtils {
    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
