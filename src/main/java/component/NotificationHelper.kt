/*
 * Wraps one notification. The Builder creates the channel on Android O and later, collects
 * settings into a single NotificationCompat.Builder, may attach an image layout, and hands both to
 * the helper. show posts a fresh build under the given id. updateImage writes a bitmap into that
 * same layout and posts again, so the same id replaces the notification in place.
 */
package component

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.ys.peaswalk.R

/** One notification, built with [Builder]; an image notification shows its picture once it is set. */
class NotificationHelper private constructor(
    private val nm: NotificationManager,
    private val compat: NotificationCompat.Builder,
    private val image: RemoteViews?
) {
    fun show(id: Int) {
        nm.notify(id, compat.build())
    }

    fun updateImage(id: Int, bitmap: Bitmap) {
        // Without useImageLayout there is no layout; the bitmap is dropped, but the notification
        // is still posted.
        image?.setImageViewBitmap(R.id.notify_image, bitmap)
        show(id)
    }

    class Builder(
        private val context: Context,
        private val nm: NotificationManager,
        channelId: String,
        channelName: String,
        smallIcon: Int
    ) {
        /**
         * The same builder instance goes to each helper built from it, so later setter calls
         * change what those helpers post.
         */
        private val compat = NotificationCompat.Builder(context, channelId).setSmallIcon(smallIcon)
        private var image: RemoteViews? = null

        init {
            // Notification channels exist only from API 26, so older versions skip creating one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW))
            }
        }

        fun setContentTitle(title: String) = apply { compat.setContentTitle(title) }
        fun setContentText(text: String) = apply { compat.setContentText(text) }
        fun setContentIntent(intent: PendingIntent) = apply { compat.setContentIntent(intent) }
        fun setAutoCancel(auto: Boolean) = apply { compat.setAutoCancel(auto) }
        fun applyDefaults() = apply { compat.setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()) }
        fun setTicker(ticker: String) = apply { compat.setTicker(ticker) }
        fun setOngoing(ongoing: Boolean) = apply { compat.setOngoing(ongoing) }
        fun setPriority(priority: Int) = apply { compat.priority = priority }
        /**
         * Clears the defaults that applyDefaults sets; whichever of the two runs last decides
         * them.
         */
        fun silence() = apply { compat.setDefaults(0).setSound(null).setVibrate(null) }
        fun setOnlyAlertOnce(once: Boolean) = apply { compat.setOnlyAlertOnce(once) }

        /** The notification is a picture, set later with updateImage. */
        fun useImageLayout() = apply {
            image = RemoteViews(context.packageName, R.layout.notification_image).also { compat.setCustomContentView(it) }
        }

        fun build() = NotificationHelper(nm, compat, image)
    }
}
