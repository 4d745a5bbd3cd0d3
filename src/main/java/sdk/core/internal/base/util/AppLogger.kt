package sdk.core.internal.base.util

import com.zm.common.util.LogUtils

/** The SDK's log. */
object AppLogger {
    fun e(msg: String) = LogUtils.e("ZmSdk", msg)
}
