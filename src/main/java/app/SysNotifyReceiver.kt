/*
 * Receives broadcasts that both post and handle clicks on a system notification, then routes the
 * app to its main screen. A broadcast carrying "entity" JSON but no "router_push" posts a
 * notification whose PendingIntent targets this same receiver with "router_push" added, so the
 * click comes back as a second broadcast. A click with an entity reports it, records the entity
 * id, builds pendingPath with reward query parameters the first time an id is seen, logs an event
 * and starts MainActivity. A click with only "router_push" comes from the keep-alive notification
 * and just opens MainActivity. The companion state is shared by all receiver instances in the
 * process.
 */
package app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.google.gson.Gson
import com.zm.common.BaseApplication
import com.zm.libSettings.R
import component.NotificationHelper
import configs.APP_MAIN
import data.SysNotifyEntity
import helpers.EventTracker
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import repository.SysNotifyRepository
import utils.ForegroundUtils
import java.net.URL

class SysNotifyReceiver : BroadcastReceiver() {

    /**
     * Prefix joined with a show id to name the channel that cancelNotification deletes.
     */
    private val channelId = "stepChannelId"

    /**
     * One request code for every PendingIntent here; with FLAG_UPDATE_CURRENT, a later
     * notification replaces the extras of the earlier one's pending click.
     */
    private val requestCode = 400

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {

        val app = BaseApplication.app

        // When the app is in the background, its existing task is moved forward before the
        // broadcast is handled.
        if (!ForegroundUtils.isForeground(app)) {
            bringAppToFront(app.applicationContext)
        }

        // Both ids fall back to 0 when the extra is absent.
        val notifyShowId = if (intent.hasExtra("showId")) intent.getIntExtra("showId", 0) else 0
        val notifyId = if (intent.hasExtra("notifyId")) intent.getIntExtra("notifyId", 0) else 0

        // Post path: the entity JSON is parsed and its show_id, or 0, is forwarded alongside
        // notifyId.
        if (!intent.hasExtra("router_push") && intent.hasExtra("entity")) {
            //显示消息
            val entityJson = intent.getStringExtra("entity")
            val entity = Gson().fromJson(entityJson, SysNotifyEntity::class.java)
            showNotification(notifyId, entity.show_id ?: 0, entityJson)
        }

        // 点击了消息，打开MainActivity
        if (intent.hasExtra("router_push") && intent.hasExtra("entity")) {

            // An entity with no web address opens the home, like the keep-alive notification.
            val path = intent.getStringExtra("router_push") ?: APP_MAIN

            val entityJson = intent.getStringExtra("entity")
            val entity = Gson().fromJson(entityJson, SysNotifyEntity::class.java)

            // The click is reported on every tap, before the duplicate check.
            SysNotifyRepository.reportClick(entity.id, entity.show_id, entity.ad_type)

            // Reward parameters are appended only on the first click per entity id in this
            // process. An entity with a null id is never recorded, so it gets them on every click.
            if (!shownNotifyIds.contains(entity.id)) {
                entity.id?.let {
                    shownNotifyIds.add(it)
                }

                if ((entity.coin ?: 0) > 0) {
                    var lastParam = ""
                    try {
                        // When the path has no "?", indexOf gives -1 and the substring is the
                        // whole path.
                        lastParam = path.substring(path.indexOf("?") + 1)
                    } catch (_: Exception) {
                    }

                    pendingPath = if (path.contains("url_str")) {
                        if (lastParam.isNotEmpty() && lastParam.contains("?")) {
                            "$path&coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        } else {
                            "$path?coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        }
                    } else {
                        // Plain paths join with "&" if they already have a query, else "?". For
                        // example, "home?tab=1" becomes "home?tab=1&coin_int=…".
                        if (path.contains("?")) {
                            "$path&coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        } else {
                            "$path?coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        }
                    }

                } else {
                    pendingPath = path
                }
            } else {
                pendingPath = path
            }

            // Only the keep-alive click intent sets this flag. In practice it never reaches here,
            // because that intent carries no entity.
            val isKeepAliveClick = intent.getBooleanExtra("isKeepLive", false)
            if (isKeepAliveClick) {
                EventTracker.onEvent(
                    "user_action",
                    listOf("null", "keep_alive_click", "null", "null")
                )
            } else {
                EventTracker.onEvent(
                    "user_action",
                    listOf(
                        "null",
                        "redbag_notice_click",
                        "null",
                        "null",
                        notifyShowId.toString()
                    )
                )
            }

            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            val mIntent = Intent(app, Class.forName("com.ys.peaswalk.MainActivity"))
            mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            app.startActivity(mIntent)
        } else if (intent.hasExtra("router_push")) {
            val mIntent = Intent(app, Class.forName("com.ys.peaswalk.MainActivity"))
            mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            app.startActivity(mIntent)

            EventTracker.onEvent(
                "user_action",
                listOf("null", "keep_alive_click", "null", "null")
            )
        }
    }

    private fun showNotification(notifyId: Int, notifyShowId: Int, entityJson: String?) {
        // Without JSON nothing is posted.
        if (entityJson == null) return
        val entity = Gson().fromJson(entityJson, SysNotifyEntity::class.java)

        val imageUrl = entity.background_img

        val path = entity.h5_url

        val app = BaseApplication.app
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A missing or empty background image selects the fixed-text keep-alive notification.
        // Otherwise the image layout is used, and it carries the entity so its click is handled as
        // a reward click.
        if (imageUrl == null || imageUrl.isEmpty()) {
            EventTracker.onEvent(
                "user_action",
                listOf("null", "keep_alive_show", "null", "null")
            )
            // If building the click intent throws, a PendingIntent over an empty Intent is used
            // instead, so the notification still has a content intent.
            val contentIntent = try {
                var intent = Intent(app, SysNotifyReceiver::class.java)
                intent.putExtra(
                    "router_push",
                    APP_MAIN
                )

                intent.putExtra("notifyId", notifyId)
                intent.putExtra("showId", notifyShowId)
                intent.putExtra("isKeepLive", true)

                PendingIntent.getBroadcast(
                    app,
                    requestCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            } catch (e: Exception) {
                PendingIntent.getBroadcast(
                    app,
                    requestCode,
                    Intent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            val builder =
                NotificationHelper.Builder(app, nm, "kxyd_channel_red", app.getString(R.string.app_name), R.mipmap.push)
                .setContentTitle("健康运动")
                    .setContentText("坚持每天运动，给你健康生活")
                .setContentIntent(contentIntent).setAutoCancel(false).applyDefaults()

            // Ongoing, minimum priority, silent and alerting once. Both branches use id 2005, so
            // each new post replaces the previous one.
            val notification = builder.setTicker(app.getString(R.string.app_name))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MIN)
                .silence()
                .setOnlyAlertOnce(true)
                .build()

            notification.show(2005)

        } else {
            EventTracker.onEvent(
                "user_action",
                listOf(
                    "null",
                    "redbag_notice_show",
                    "null",
                    "null",
                    notifyShowId.toString()
                )
            )

            // The entity JSON and h5_url travel with the click so that onReceive can report and
            // route it.
            val contentIntent = try {

                val intent = Intent(app, SysNotifyReceiver::class.java)
                intent.putExtra("entity", entityJson)
                intent.putExtra("router_push", path)

                intent.putExtra("notifyId", notifyId)
                intent.putExtra("showId", notifyShowId)
                PendingIntent.getBroadcast(
                    app,
                    requestCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            } catch (e: Exception) {
                PendingIntent.getBroadcast(
                    app,
                    requestCode,
                    Intent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            val builder =
                NotificationHelper.Builder(app, nm, "kxyd_channel_red", app.getString(R.string.app_name), R.mipmap.push)
                .setContentIntent(contentIntent).setAutoCancel(false).useImageLayout()
                .applyDefaults()

            val notification = builder.setTicker(app.getString(R.string.app_name))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MIN)
                .silence()
                .setOnlyAlertOnce(true)
                .build()

            // This branch does not post the notification here; it hands the notification to the
            // image download under the same id, 2005.
            updateNotificationImage(app, 2005, notification, imageUrl)
        }
    }

    /**
     * On Android O and later this deletes the per-show channel; earlier versions cancel the
     * notification by the show id.
     */
    private fun cancelNotification(notifyShowId: Int) {
        val app = BaseApplication.app
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.deleteNotificationChannel(channelId + notifyShowId)
        } else {
            nm.cancel(notifyShowId)
        }
    }

    /**
     * The lock covers only launching the coroutine. The download runs after this method has
     * returned.
     */
    @Synchronized
    private fun updateNotificationImage(
        context: Context,
        notificationId: Int,
        notification: NotificationHelper?,
        imageUrl: String?
    ) {
        if (notification == null) return
        // The download runs on GlobalScope's default dispatcher, off the broadcast's main thread.
        // Any failure (bad URL, network or decode) is printed and leaves the notification
        // unchanged.
        GlobalScope.launch {
            if (imageUrl != null && imageUrl.isNotEmpty()) {
                try {

                    val url = URL(imageUrl)
                    val conn = url.openConnection()
                    conn.connect()
                    //处理图片
                    val bitmap: Bitmap = conn.getInputStream().use { BitmapFactory.decodeStream(it) }
                    //获取完毕，显示通知
                    notification.updateImage(notificationId, bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * If no task of this app is found, nothing happens.
     */
    private fun bringAppToFront(context: Context) {
        val taskId = findAppTaskId(context)

        if (taskId > 0) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME)
        }
    }

    private fun findAppTaskId(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Tasks are scanned in the order returned; the first one whose base activity belongs to
        // this application id wins.
        val taskInfoList = am.getRunningTasks(Int.MAX_VALUE)
        for (i in taskInfoList.indices) {
            val componentInfo = taskInfoList[i].baseActivity
            if (componentInfo!!.packageName == BaseApplication.applicationId) {
                return taskInfoList[i].id
            }
        }

        // -1 means not found; bringAppToFront treats it, like any value not above 0, as no task.
        return -1
    }

    companion object {

        /**
         * Route for the main screen to open, held process-wide. This receiver only writes it: the
         * raw path, or the path with coin, ad type, notify id and show id parameters appended.
         */
        var pendingPath: String = ""

        /**
         * Entity ids already clicked during this process lifetime. The list is never cleared, so
         * it resets only when the process restarts.
         */
        private val shownNotifyIds = mutableListOf<Int>()
    }

}
