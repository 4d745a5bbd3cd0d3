/*
 * Watches package install and replace broadcasts and ties each one back to a download record kept
 * in shared preferences under keys of the form "<package>|DOWNLOAD_APK_*". When the installed
 * package matches its stored record, onReceive tracks an install event, copies the record into
 * "<package>|ACTIVITY_APK_*" keys and passes the package to ApkDownloadListener.enqueue. The
 * DOWNLOAD_* keys are removed for every package-added or package-replaced broadcast. The
 * companion's wakeUpApp reads the ACTIVITY_* record, opens a URL or the app's launch intent,
 * tracks an event and then removes those keys. installOrDownload picks one of two callbacks
 * depending on whether a package is installed.
 */
package utils.download

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.core.content.edit
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import configs.getSp
import helpers.EventTracker

/**
 * Only ACTION_PACKAGE_ADDED and ACTION_PACKAGE_REPLACED do anything; every other action returns
 * without touching preferences.
 */
class DownloadAPKReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_DOWNLOAD_COMPLETED = "com.zm.libSettings.download_completed"
        const val ACTION_DOWNLOADING = "com.zm.libSettings.downloading"
        const val APP_PACKAGE = "com.scholar.leyuangame"

        /**
         * getPackageInfo throws when the package is not installed, and any exception is treated as
         * "not installed", so exactly one of yes or no runs, with the same context.
         */
        fun installOrDownload(context: Context, wakeUp: String, packageName: String, yes: (Context)->Unit, no: (Context)->Unit){
            var isInstall = false
            try {
                val packageInfo: PackageInfo =
                    context.packageManager.getPackageInfo(packageName, 0)
                isInstall = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if(isInstall){
                yes(context)
            } else {
                no(context)
            }
        }
        /**
         * A non-empty url takes priority over the package's launch intent, and receiver only
         * changes the event label in the launch branch.
         */
        fun wakeUpApp(
            url: String?,
            context: Context,
            packageName: String,
            receiver: Boolean
        ){
            val sspName = getSp(Kue.kue)
                .getString("${packageName}|ACTIVITY_APK_FROM_SSPNAME", "")
            val strategyId = getSp(Kue.kue)
                .getInt("${packageName}|ACTIVITY_APK_FROM_STRATEGYID", 0)
            val campaignId = getSp(Kue.kue)
                .getString("${packageName}|ACTIVITY_APK_CAMPAIGN_ID", "")
            // The empty default keeps from non-null, so the when below always reaches the else
            // branch when no record exists, and an event is tracked with an empty source.
            val from = getSp(Kue.kue)
                .getString("${packageName}|ACTIVITY_APK_FROM", "") ?: ""
            val apkPackage = getSp(Kue.kue)
                .getString("${packageName}|ACTIVITY_APK_PACKAGE", "")
            // Both null and "" fall through to the launch-intent branch.
            if(!url.isNullOrEmpty()){
                try {
                    // The intent carries only the URI and FLAG_ACTIVITY_NEW_TASK, so the system
                    // resolves the target activity from the URI; the flag lets it start from a
                    // non-activity context such as a receiver.
                    val intent = Intent()
                    intent.data = Uri.parse(url)
                    intent.flags = FLAG_ACTIVITY_NEW_TASK
                    val pi =
                        PendingIntent.getActivity(context, 0, intent, 0)
                    pi?.send()
                    // Every value not listed, including the empty default, is tracked with the
                    // label activity_huanxingurl plus campaignId and from.
                    when(from){
                        // these download sources send no event
                        "zmdsp_zhike_url", "zhike", "zmdsp_zhike_tuwen", "zhike_url" -> {
                        }
                        else -> {
                            EventTracker.track(
                                "user_action", listOf(
                                    "download_app",
                                    "activity_huanxingurl",
                                    "null",
                                    "null",
                                    campaignId,
                                    from
                                )
                            )
                        }
                    }

                    LogUtils.tag("DownloadAPKReceiver").d("唤起链接为${url} 唤起app")
                } catch (e: Exception){
                    // A failure while parsing, sending or tracking is only logged; the ACTIVITY_*
                    // keys are still cleared below.
                    LogUtils.tag("DownloadAPKReceiver").e(e, "唤起链接异常")
                }

            } else {
                try {
                    val packageManager = context.packageManager// 获取PackageManager
                    // This returns null when the package has no launch activity; the ?. then
                    // leaves the flags unset.
                    val launchIntent: Intent? = packageManager.getLaunchIntentForPackage(packageName)
                    launchIntent?.flags = FLAG_ACTIVITY_NEW_TASK
                    val pi =
                        PendingIntent.getActivity(context, 0, launchIntent, 0)
                    pi?.send()
                    when(from){
                        // these download sources send no event
                        "zmdsp_zhike_url", "zhike", "zmdsp_zhike_tuwen", "zhike_url" -> {
                        }
                        else -> {
                            EventTracker.track(
                                "user_action", listOf(
                                    "download_app",
                                    if (receiver) "activity"
                                    else "activity_start",
                                    "null",
                                    "null",
                                    campaignId,
                                    from
                                )
                            )
                        }
                    }

                    LogUtils.tag("DownloadAPKReceiver").d("唤起链接为null 自动打开app")
                } catch (e: Exception){
                    LogUtils.tag("DownloadAPKReceiver").e(e, "唤起app异常")
                }

            }
            // Runs after either branch, even after a caught exception, so a second call finds no
            // record and reads empty from and campaignId.
            getSp(Kue.kue).edit {
                remove("${packageName}|ACTIVITY_APK_FROM")
                remove("${packageName}|ACTIVITY_APK_FROM_SSPNAME")
                remove("${packageName}|ACTIVITY_APK_FROM_STRATEGYID")
                remove("${packageName}|ACTIVITY_APK_PACKAGE")
                remove("${packageName}|ACTIVITY_APK_WAKE")
                remove("${packageName}|ACTIVITY_APK_CAMPAIGN_ID")
            }
        }
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context is still processed and its keys are cleared; only the enqueue step needs
        // it.
        if (intent == null) {
            return
        }
        if (intent.action == Intent.ACTION_PACKAGE_ADDED || intent.action == Intent.ACTION_PACKAGE_REPLACED) {
            // dataString has the form "package:com.example.app"; the text after the last colon,
            // "com.example.app", becomes the key prefix.
            var packageName = intent.dataString ?: ""
            if (packageName?.contains(":") == true) {
                packageName = packageName.substring(
                    packageName.lastIndexOf(":") + 1,
                    packageName.length
                )
            }

            val downloadFrom = getSp(Kue.kue)
                .getString("${packageName}|DOWNLOAD_APK_FROM", "") ?: ""
            val apkPackage = getSp(Kue.kue)
                .getString("${packageName}|DOWNLOAD_APK_PACKAGE", "") ?: ""
            val campaignId = getSp(Kue.kue)
                .getString("${packageName}|DOWNLOAD_APK_CAMPAIGN_ID", "") ?: ""
            LogUtils.tag("DownloadAPKReceiver").d("downloadFrom= $downloadFrom, packageName=$packageName , apkPackage= $apkPackage , campaignId= $campaignId")
            // The stored package must equal the installed one; a missing record reads as "" and
            // never matches, so the broadcast only reaches the cleanup below.
            if (packageName == apkPackage) {

                val sspName = getSp(Kue.kue)
                    .getString("${packageName}|DOWNLOAD_APK_SSPNAME", "") ?: ""
                val strategyId = getSp(Kue.kue)
                    .getInt("${packageName}|DOWNLOAD_APK_STRATEGYID", 0)
                val wakeUp = getSp(Kue.kue)
                    .getString("${packageName}|DOWNLOAD_APK_WAKE", "") ?: ""
                //激活事件
                when(downloadFrom){
                    // these download sources send no event
                    "zhike", "zhike_url" -> {
                    }
                    else -> {
                        // Only two sources are skipped here, fewer than the four skipped in
                        // wakeUpApp.
                        EventTracker.track(
                            "user_action", listOf(
                                "download_app",
                                "finish_install",
                                "null",
                                "null",
                                campaignId,
                                downloadFrom
                            )
                        )
                    }
                }

                // The record is copied to ACTIVITY_* keys before the DOWNLOAD_* keys are removed
                // below, so wakeUpApp can still read it later. Reversing this order would lose the
                // data.
                getSp(Kue.kue).edit {
                    putString("${packageName}|ACTIVITY_APK_FROM", downloadFrom)
                    putString("${packageName}|ACTIVITY_APK_FROM_SSPNAME", sspName)
                    putInt("${packageName}|ACTIVITY_APK_FROM_STRATEGYID", strategyId)
                    // packageName is stored here, and it equals apkPackage inside this branch.
                    putString("${packageName}|ACTIVITY_APK_PACKAGE", packageName)
                    putString("${packageName}|ACTIVITY_APK_WAKE", wakeUp)
                    putString("${packageName}|ACTIVITY_APK_CAMPAIGN_ID", campaignId)
                }
                if (context != null) {
                    // The edit above uses apply by default, which updates the in-memory
                    // preferences at once, so the ACTIVITY_* record can already be read after this
                    // call.
                    ApkDownloadListener.enqueue(context,wakeUp, packageName,true)
                }
            }

            // Runs for every added or replaced package, matched or not, so a stale DOWNLOAD_*
            // record is discarded after one broadcast for its package.
            getSp(Kue.kue).edit {
                remove("${packageName}|DOWNLOAD_APK_FROM")
                remove("${packageName}|DOWNLOAD_APK_SSPNAME")
                remove("${packageName}|DOWNLOAD_APK_STRATEGYID")
                remove("${packageName}|DOWNLOAD_APK_PACKAGE")
                remove("${packageName}|DOWNLOAD_APK_WAKE")
                remove("${packageName}|DOWNLOAD_APK_CAMPAIGN_ID")
            }
        }
    }
}
