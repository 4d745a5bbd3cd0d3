package utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zm.common.BaseApplication

object NetworkUtils {
    /** Whether the device has a network that reaches the internet. */
    fun isNetworkConnected(): Boolean {
        val cm = BaseApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
