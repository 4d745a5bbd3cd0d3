/*
 * Queues installed packages to be woken once this app is in the foreground, retrying about once a
 * second for up to a minute. Each call to enqueue adds a "packageName|wakeUp|receiver" string to a
 * shared companion list. It starts a CountDownTimer only when none is running. Every tick, and the
 * final one, calls checkAndResume. That method looks only at the last queued entry, so newer
 * entries are handled before older ones. Once that package is installed and the app is in the
 * foreground, it calls DownloadAPKReceiver.wakeUpApp and drops the entry.
 */
package utils.download

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils

import androidx.annotation.CallSuper

import com.zm.common.util.LogUtils

abstract class ApkDownloadListener : DownloadCallback {

    companion object {
        val TAG = "ApkDownloadListener"
        val TIMEOUT_MS = 60000L
        /**
         * checkAndResume splits entries on "|", so the fields assume neither packageName nor
         * wakeUp contains that character.
         */
        val pendingApks: MutableList<String> = ArrayList()

        /**
         * Keeps a second timer from starting. Entries added while it is true are picked up by the
         * running timer. Entries left after onFinish wait for the next enqueue.
         */
        @Volatile
        var running = false
        var timer: CountDownTimer? = null

        @CallSuper
        fun enqueue(context: Context, wakeUp: String, packageName: String, receiver: Boolean) {
            synchronized(this) {
                pendingApks.add("$packageName|$wakeUp|$receiver")
            }
            if (running) {
                return
            }
            running = true
            // 60000 ms at a 1000 ms interval gives about 60 onTick checks, then one last check in
            // onFinish.
            timer =
                object : CountDownTimer(TIMEOUT_MS, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        LogUtils.tag(TAG).d("剩余倒计时:" + millisUntilFinished)
                        checkAndResume(context)
                    }

                    override fun onFinish() {
                        LogUtils.tag(TAG).d("倒计时结束")
                        running = false
                        checkAndResume(context)
                    }
                }.start()
        }

        private fun checkAndResume(context: Context) {
            if (pendingApks.isEmpty()) {
                return
            }
            // infos[0] is the package, infos[1] the wake-up value and infos[2] the receiver flag.
            val infos = pendingApks[pendingApks.size - 1].split("|")
            var packageInfo: PackageInfo? = null
            try {
                // getPackageInfo throws when the package is absent, so packageInfo stays null and
                // the entry counts as not installed.
                packageInfo = context.packageManager.getPackageInfo(infos[0], 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val isInstall = packageInfo != null
            LogUtils.tag(TAG).d("是否已安装:$isInstall")
            if (isInstall) {
                val isForeground = isAppInForeground(context)
                LogUtils.tag(TAG).d("是否在前台:$isForeground")
                // If the app is not installed or not in the foreground, the entry stays queued for
                // the next tick.
                if (isForeground) {
                    DownloadAPKReceiver.wakeUpApp(infos[1], context, infos[0], infos[2].toBoolean())
                    // remove(Object) drops the first equal string, so a package enqueued twice
                    // keeps one copy for a later tick.
                    synchronized(this) { pendingApks.remove(pendingApks[pendingApks.size - 1]) }
                }
            }
        }

        /**
         * 判断当前应用程序处于前台还是后台
         *
         * @param context 上下文
         * @return true:前台 反之 后台
         */
        private fun isAppInForeground(context: Context?): Boolean {
            try {
                // KITKAT_WATCH is API 20; up to there, the package of the top running task is
                // compared with this app's package.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) { // 运行版本低于5.0时获取前台程序名的方式
                    val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val tasks =
                        am.getRunningTasks(1)
                    val cn = tasks[0].topActivity
                    val currentPackageName = cn.packageName
                    return !TextUtils.isEmpty(currentPackageName) &&
                        currentPackageName == context?.packageName
                } else { //android 5.0以上获取当前前台程序名
                    val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // A null process list gives false. No matching process, or any exception,
                    // gives true.
                    val runningAppProcessInfoList = activityManager.runningAppProcesses ?: return false
                    for (processInfo in runningAppProcessInfoList) {
                        // 前台程序
                        if (processInfo.processName == context?.packageName) {
                            return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        }
                    }
                }
            } catch (e: Exception) {
                return true
            }
            return true
        }
    }
}
