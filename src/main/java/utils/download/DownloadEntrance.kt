/*
 * Handles a clicked link. Links without type=1 open in an external viewer or an in-app page. Links
 * with type=1 go into an install-or-download flow for the package named in the query.
 * handleDownloadUrl reads the from, a, package and campaignId parameters and records a click event
 * for two entrance types. It then passes two lambdas to DownloadAPKReceiver.installOrDownload. One
 * writes ACTIVITY_APK_* preferences and wakes the app. The other starts a DownloadApkUtils
 * download whose ApkDownloadListener writes DOWNLOAD_APK_* preferences and tracks progress. The
 * downloading flag blocks a second download until install, finish, failure or resetDownloading
 * clears it.
 */
package utils.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.zm.common.Kue
import com.zm.common.router.KueRouter
import com.zm.common.util.LogUtils

import configs.getSp

import helpers.EventTracker

import java.net.URLDecoder

import utils.RingUtils

class DownloadEntrance {

    /**
     * 去下载app业务
     */
    private var downloading = false

    fun handleDownloadUrl(context: Context, @DownloadEntranceType fromType: Int, url: String, downloadFrom: String, sspName: String, strategyId: Int) {
        val uri = Uri.parse(url)
        // Query lookups are skipped because Uri.getQueryParameter throws on opaque URIs. Types 1,
        // 2 and 4 do nothing here.
        if (uri == null || !uri.isHierarchical) {
            when (fromType) {
                DownloadEntranceType.CLAZZ_NAME_LinkAd,
                DownloadEntranceType.CLAZZ_NAME_DspSdkAd -> openUrl(context, url)
                DownloadEntranceType.CLAZZ_NAME_ActivityAdapter -> {
                    // 直接原始跳转下载
                    RingUtils.startActivitiesClick()
                    KueRouter.push("/module_task/page", mapOf("url" to url))
                }
            }
            return
        }
        val apkType = uri.getQueryParameter("type")
        // The literal comes first, so a missing type (null) also takes this branch, as does any
        // value other than "1".
        if ("1" != apkType) {
            if (fromType == DownloadEntranceType.CLAZZ_NAME_ActivityAdapter) { // 直接原始跳转下载
                RingUtils.startActivitiesClick()
                KueRouter.push("/module_task/page", mapOf("url" to url))
            } else openUrl(context, url)
            return
        }
        // A repeat click while a download runs only shows the toast again.
        if (downloading) {
            Toast.makeText(context, "已开始下载", Toast.LENGTH_LONG).show()
            return
        }
        var from = uri.getQueryParameter("from") ?: "lele"
        var wake = ""
        val wakeParam = uri.getQueryParameter("a")
        if (wakeParam != null) {
            // getQueryParameter has already decoded once, so this decodes a second time: a raw
            // "a=p%253Dq" ends up as "p=q". An empty value is kept as is.
            wake = if (wakeParam.isNotEmpty()) URLDecoder.decode(wakeParam) else wakeParam
        }
        val packageName = uri.getQueryParameter("package") ?: "com.scholar.leyuangame"
        val campaignId = uri.getQueryParameter("campaignId") ?: ""
        // Only these two types track clicks. ActivityAdapter reads "from" again, so a missing
        // value becomes "dongdong" instead of "lele".
        when (fromType) {
            DownloadEntranceType.CLAZZ_NAME_WVJBWebViewHelper -> EventTracker.track("user_action", listOf("download_app", "click", "null", "null", campaignId, from))
            DownloadEntranceType.CLAZZ_NAME_ActivityAdapter -> {
                from = uri.getQueryParameter("from") ?: "dongdong"
                EventTracker.track("user_action", listOf("download_app", "click", "null", "null", campaignId, from))
            }
        }
        // The lambda's own context parameter shadows the outer one. Keys are prefixed with the
        // package, e.g. "com.a.b|ACTIVITY_APK_WAKE". The from value is the query value for the two
        // tracking types and downloadFrom for the rest.
        DownloadAPKReceiver.installOrDownload(context, wake, packageName, { context ->
            val sp = getSp(Kue.kue)
            val editor = sp.edit()
            if (fromType == DownloadEntranceType.CLAZZ_NAME_WVJBWebViewHelper || fromType == DownloadEntranceType.CLAZZ_NAME_ActivityAdapter) {
                editor.putString(packageName + "|ACTIVITY_APK_FROM", from)
            } else {
                editor.putString(packageName + "|ACTIVITY_APK_FROM", downloadFrom)
            }
            editor.putString(packageName + "|ACTIVITY_APK_FROM_SSPNAME", sspName)
            editor.putInt(packageName + "|ACTIVITY_APK_FROM_STRATEGYID", strategyId)
            editor.putString(packageName + "|ACTIVITY_APK_PACKAGE", packageName)
            editor.putString(packageName + "|ACTIVITY_APK_WAKE", wake)
            editor.putString(packageName + "|ACTIVITY_APK_CAMPAIGN_ID", campaignId)
            // apply() writes in the background; wakeUpApp is called right after with receiver set
            // to false.
            editor.apply()
            DownloadAPKReceiver.wakeUpApp(wake, context, packageName, false)
        }) {
            // The listener is attached before startDownload, so onStartDownload can set the
            // downloading flag.
            val utils = DownloadApkUtils.Builder()
                .context(context)
                .url(url)
                .build()
            utils.setDownloadListener(object : ApkDownloadListener() {
                override fun onStartInstall() {
                    // Cleared when install starts, so the next click can download again.
                    downloading = false
                    LogUtils.tag("DownloadEntrance").d("simpleName=$fromType , downloadFrom=$downloadFrom , packageName=$packageName , campaignId=$campaignId , url=$url")
                    val sp = getSp(Kue.kue)
                    val editor = sp.edit()
                    if (fromType == DownloadEntranceType.CLAZZ_NAME_WVJBWebViewHelper || fromType == DownloadEntranceType.CLAZZ_NAME_ActivityAdapter) {
                        // Uses the same key scheme as the ACTIVITY_APK_* entries, with
                        // DOWNLOAD_APK_* suffixes.
                        editor.putString(packageName + "|DOWNLOAD_APK_FROM", from)
                    } else {
                        editor.putString(packageName + "|DOWNLOAD_APK_FROM", downloadFrom)
                    }
                    editor.putString(packageName + "|DOWNLOAD_APK_SSPNAME", sspName)
                    editor.putInt(packageName + "|DOWNLOAD_APK_STRATEGYID", strategyId)
                    editor.putString(packageName + "|DOWNLOAD_APK_PACKAGE", packageName)
                    editor.putString(packageName + "|DOWNLOAD_APK_WAKE", wake)
                    editor.putString(packageName + "|DOWNLOAD_APK_CAMPAIGN_ID", campaignId)
                    editor.apply()
                    // Other entrance types only store preferences and log.
                    if (fromType == DownloadEntranceType.CLAZZ_NAME_WVJBWebViewHelper || fromType == DownloadEntranceType.CLAZZ_NAME_ActivityAdapter) {
                        EventTracker.track("user_action", listOf("download_app", "start_install", "null", "null", campaignId, from))
                    }
                }

                override fun onStartDownload() {
                    downloading = true
                    Toast.makeText(context, "已开始下载", Toast.LENGTH_LONG).show()
                    if (fromType == DownloadEntranceType.CLAZZ_NAME_WVJBWebViewHelper || fromType == DownloadEntranceType.CLAZZ_NAME_ActivityAdapter) {
                        EventTracker.track("user_action", listOf("download_app", "start_download", "null", "null", campaignId, from))
                    }
                }

                override fun onFinishDownload() {
                    if (fromType == DownloadEntranceType.CLAZZ_NAME_WVJBWebViewHelper || fromType == DownloadEntranceType.CLAZZ_NAME_ActivityAdapter) {
                        EventTracker.track("user_action", listOf("download_app", "finish_download", "null", "null", campaignId, from))
                    }
                    downloading = false
                }

                override fun onDownloadFailed(errorCode: Int, errorMessage: String) {
                    downloading = false
                    Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show()
                    if (fromType == DownloadEntranceType.CLAZZ_NAME_WVJBWebViewHelper || fromType == DownloadEntranceType.CLAZZ_NAME_ActivityAdapter) {
                        EventTracker.track("user_action", listOf("download_app", "downloadfail", "null", "null", campaignId, from))
                    }
                }

                // Retry failures leave downloading set. Only onDownloadFailed clears it. A
                // retryCount of 2 tracks "downloadfail_2".
                override fun onRetryFailed(errorCode: Int, retryCount: Int, errorMessage: String) {
                    if (fromType == DownloadEntranceType.CLAZZ_NAME_WVJBWebViewHelper || fromType == DownloadEntranceType.CLAZZ_NAME_ActivityAdapter) {
                        EventTracker.track("user_action", listOf("download_app", "downloadfail_$retryCount", "null", "null", campaignId, from))
                    }
                }
            })
            utils.startDownload()
        }
    }

    /**
     * A null URL or context does nothing. Errors from startActivity, such as no matching activity,
     * are logged.
     */
    fun openUrl(context: Context?, urlString: String?) {
        if (urlString != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                if (context != null) {
                    context.startActivity(intent)
                }
            } catch (throwable: Throwable) {
                LogUtils.tag("DownloadEntrance").e(throwable)
            }
        }
    }

    /**
     * Lets a caller unblock handleDownloadUrl when no callback has cleared the flag.
     */
    fun resetDownloading(){
        downloading = false
    }

    /**
     * Source-only marker for the fromType values 1 to 6. Types 2 and 4 never track events, and
     * handleDownloadUrl ignores them for opaque URIs.
     */
    @Target(AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class DownloadEntranceType {
        companion object {
            const val CLAZZ_NAME_WVJBWebViewHelper = 1
            // ZMRewardVideoActivity
            const val CLAZZ_NAME_ZMRewardVideoActivity = 2
            const val CLAZZ_NAME_LinkAd = 3
            // DspRewardVideoActivity
            const val CLAZZ_NAME_DspRewardVideoActivity = 4
            // ActivityAdapter
            const val CLAZZ_NAME_ActivityAdapter = 5
            const val CLAZZ_NAME_DspSdkAd = 6
        }
    }
}
