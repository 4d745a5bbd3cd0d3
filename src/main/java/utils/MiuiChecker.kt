/*
 * Decides whether any of three ro.miui properties is set and stores the first answer in miuiCache.
 * Above API 25 isMiui reads them through getSystemProperty, which calls
 * android.os.SystemProperties.get by reflection. At or below API 25 it parses build.prop from the
 * system root directory. Read errors are printed and leave the result false.
 */
package utils

import android.os.Build
import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Properties

object MiuiChecker {

    private val versionCodeKey = "ro.miui.ui.version.code"
    private val versionNameKey = "ro.miui.ui.version.name"
    private val storageKey = "ro.miui.internal.storage"

    /**
     * Null until isMiui first finishes; later calls return the stored value, even a false caused
     * by a failed read.
     */
    private var miuiCache: Boolean? = null

    fun isMiui(): Boolean {
        /*缓存检测结果*/
        if (miuiCache != null)
            return miuiCache as Boolean
        var isMIUI = false
        // Any one of the three keys is enough. In this branch a key only counts if its value is
        // non-empty.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                isMIUI = getSystemProperty(
                    versionCodeKey,
                    ""
                ).isNotEmpty() || getSystemProperty(
                    versionNameKey,
                    ""
                ).isNotEmpty() || getSystemProperty(
                    storageKey,
                    ""
                ).isNotEmpty()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val prop = Properties()
            var fileInputStream: FileInputStream? = null
            try {
                fileInputStream = FileInputStream(File(Environment.getRootDirectory(), "build.prop"))
                prop.load(fileInputStream)
                // Here presence alone counts, so a key with an empty value still gives true.
                isMIUI = prop.getProperty(versionCodeKey, null) != null || prop.getProperty(
                    versionNameKey,
                    null
                ) != null || prop.getProperty(storageKey, null) != null
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    // Runs even if opening failed, when the stream is still null.
                    fileInputStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        miuiCache = isMIUI
        return isMIUI
    }

    /**
     * get is static, so the receiver passed to invoke is ignored. Reflection failures return
     * defaultValue, which isMiui treats as unset.
     */
    private fun getSystemProperty(key: String, defaultValue: String): String =
        try {
            Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java, String::class.java)
                .invoke(Class.forName("android.os.SystemProperties"), key, defaultValue) as String
        } catch (e: ClassNotFoundException) {
            defaultValue
        } catch (e: NoSuchMethodException) {
            defaultValue
        } catch (e: IllegalAccessException) {
            defaultValue
        } catch (e: IllegalArgumentException) {
            defaultValue
        } catch (e: InvocationTargetException) {
            defaultValue
        }

}
