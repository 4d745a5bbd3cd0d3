/*
 * Drives the device vibrator from the application context in BaseApplication.app, so callers pass
 * no Context. Each method looks up the vibrator service anew and logs any exception through Timber
 * instead of throwing it. cancelVibration stops a repeating pattern started by vibrateWithRepeat.
 */
package utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.zm.common.BaseApplication
import kotlin.jvm.JvmOverloads
import timber.log.Timber

@SuppressLint("MissingPermission")
object VibratorHelper {

    /**
     *
     * 震动一次
     * @param milliseconds 震动持续的时间，单位是毫秒，时间必须大于0
     *
     */
    fun vibrateOnce(milliseconds: Long) {
        try {
             val vib = BaseApplication.app.getSystemService(
                Context.VIBRATOR_SERVICE
            ) as Vibrator
            // Only API 27 and up take the VibrationEffect path, while API 26 still uses the plain
            // duration overload.
            if(Build.VERSION.SDK_INT> Build.VERSION_CODES.O){
                vib?.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vib?.vibrate(milliseconds)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * 震动
     * @param timePattern 是一个数组，源码注释 {pause, vibrate, pause, vibrate}
     * timePattern[0]表示先暂停多少毫秒，然后开启震动，timePattern[1]代表震动的毫秒数，timePattern[2]代表暂停的毫秒数，timePattern[3]又代表震动的毫秒数
     * 默认值{0,1000,1000,1000,1000} 表示先暂停0毫秒，震动1000毫秒，暂停1000毫秒，震动1000毫秒
     * @param repeat 开始重复的索引，如果是负数表示不重复
     *
     */
    @JvmOverloads
    fun vibrateWithRepeat(timePattern: LongArray = longArrayOf(0, 1000, 1000, 1000, 1000), repeat: Int = 2) {
        try {
            val vib = BaseApplication.app.getSystemService(
                Context.VIBRATOR_SERVICE
            ) as Vibrator
            // With the default pattern and repeat 2, one pass runs pause 0, buzz 1000, pause 1000,
            // buzz 1000, pause 1000, then loops from index 2 until cancelled.
            vib?.vibrate(timePattern, repeat)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * 取消震动
     *
     */
    fun cancelVibration() {
        try {
            val vib = BaseApplication.app.getSystemService(
                Context.VIBRATOR_SERVICE
            ) as Vibrator
            vib?.cancel()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
