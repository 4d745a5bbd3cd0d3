package com.zm.common.util

import android.app.Application
import com.zm.module_common.BuildConfig
import timber.log.Timber

object LogUtils {

    /** Debug builds log to logcat through Timber; release builds log nothing. */
    fun logAuto(app: Application) {
        if (BuildConfig.DEBUG && Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }

    fun tag(tag: String): Timber.Tree = Timber.tag(tag)

    fun e(tag: String, msg: String) = Timber.tag(tag).e(msg)

    fun debug(tag: String, msg: String) = Timber.tag(tag).d(msg)
}
