package com.zm.sdk.launcher.utils

import android.os.Handler
import android.os.Looper

/** The launcher SDK's handler on the main thread. */
object LauncherHandler {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun getHandler(): Handler = main
}
