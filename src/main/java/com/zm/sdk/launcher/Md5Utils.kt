package com.zm.sdk.launcher

import android.provider.Settings
import com.zm.common.BaseApplication

class Md5Utils {

    /** A device with USB debugging switched on is a developer's device; null when it can't be read. */
    fun isDevelopDevice(): Boolean? = try {
        Settings.Global.getInt(BaseApplication.app.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
    } catch (e: Exception) {
        null
    }

    companion object {
        val instance: Md5Utils by lazy { Md5Utils() }
    }
}
