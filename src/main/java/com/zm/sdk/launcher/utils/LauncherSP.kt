package com.zm.sdk.launcher.utils

import android.content.Context
import com.zm.sdk.launcher.componen.ZLauncherApplication

/** The launcher SDK's own preferences. */
object LauncherSP {
    private fun sp() = ZLauncherApplication.instance.getSharedPreferences("launcher_sp", Context.MODE_PRIVATE)

    /** When permissions were last asked, on SystemClock.elapsedRealtime(); 0 when never. */
    fun getPermissionTime(): Long = sp().getLong("permission_time", 0)

    fun setPermissionTime(time: Long) = sp().edit().putLong("permission_time", time).apply()
}
