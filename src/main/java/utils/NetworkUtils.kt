/*
 * Checks connectivity through the app-wide context, so callers pass none; with no active network
 * the answer is false.
 */
package utils

import android.content.Context
import android.net.ConnectivityManager
import com.zm.common.BaseApplication

object NetworkUtils {
    /** Whether the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isNetworkConnected(): Boolean =
        (BaseApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
