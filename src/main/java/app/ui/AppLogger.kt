package app.ui

import com.zm.common.util.LogUtils

/** The app's log of its reports. */
class AppLogger private constructor() {

    fun logInfo(msg: String) = LogUtils.debug("AppLogger", msg)

    fun logError(e: Throwable) = LogUtils.tag("AppLogger").e(e)

    companion object {
        val instance: AppLogger by lazy { AppLogger() }
    }
}
