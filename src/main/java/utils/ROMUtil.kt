package utils

import android.os.Build

/** Which maker's system the app runs on, to pick that maker's push service. */
object ROMUtil {
    private fun maker() = (Build.MANUFACTURER ?: "").lowercase()

    fun isOppo() = maker().contains("oppo") || maker().contains("realme")

    fun isVivo() = maker().contains("vivo")

    fun isEmui() = maker().contains("huawei") || maker().contains("honor")

    fun isMiui() = MiuiChecker.isMiui()
}
