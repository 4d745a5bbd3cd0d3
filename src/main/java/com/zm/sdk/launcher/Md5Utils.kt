package com.zm.sdk.launcher

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.zm.common.BaseApplication
import com.zm.common.util.ToastUtils

class Md5Utils {

    /** A device with USB debugging switched on is a developer's device; null when it can't be read. */
    fun isDevelopDevice(): Boolean? = try {
        Settings.Global.getInt(BaseApplication.app.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
    } catch (e: Exception) {
        null
    }

    companion object {
        val instance: Md5Utils by lazy { Md5Utils() }

        private fun ignoresBattery(context: Context) =
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .isIgnoringBatteryOptimizations(context.packageName)

        /** Asks the user to let the app run unrestricted by battery optimisation, if it is not yet. */
        @SuppressLint("BatteryLife")
        fun requestIgnoreBattery(activity: Activity, requestCode: Int) {
            if (ignoresBattery(activity)) return
            try {
                activity.startActivityForResult(
                    Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        .setData(Uri.parse("package:" + activity.packageName)), requestCode
                )
            } catch (e: Exception) {
                // No settings screen for it on this system.
            }
        }

        /** Tells the user when steps may be missed because the app can't run in the background. */
        fun checkBackgroundRun(activity: Activity) {
            if (!ignoresBattery(activity)) ToastUtils.toast("请允许后台运行，以免漏记步数")
        }
    }
}
