/*
 * Gates clicks through one shared timestamp and a 1000 ms gap.
 */
package utils

object ClickThrottle {
    // 上次点击时间
    private var lastClickTime: Long = 0
    private val intervalMillis = 1000

    // 判断点击是否允许，返回true表示可以继续处理
    fun isClickAllowed(): Boolean {
        var result = false
        val curClickTime = System.currentTimeMillis()
        if (curClickTime - lastClickTime >= intervalMillis) {
            result = true
        }
        // Set even when the click is rejected, so taps 600 and 1400 ms after an allowed one both
        // fail.
        lastClickTime = curClickTime
        return result
    }
}
