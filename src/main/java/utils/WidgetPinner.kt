/*
 * Asks the launcher to pin the app's home-screen widget, whose provider is a fixed class name
 * inside the caller's package.
 */
package utils

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build

@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "")
object WidgetPinner {
    /**
     * 请求将 Widget 固定到桌面
     */

    fun requestPinWidget(context: Context): Boolean {
        // Stays false below API 26, when pinning is unsupported, or after a caught exception. True
        // only means the pin request was sent, not that the user accepted it.
        var result = false
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 获取 AppWidgetManager
                val mAppWidgetManager: AppWidgetManager = context.getSystemService(
                        AppWidgetManager::class.java)

                // 指定小组件提供者
                val myProvider =
                        ComponentName(context.packageName, "com.ys.peaswalk.component.WidgetProvider")

                // 判断是否支持
                if (mAppWidgetManager.isRequestPinAppWidgetSupported) {
                    // 触发固定提示
                    result = mAppWidgetManager.requestPinAppWidget(myProvider, null, null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

}
