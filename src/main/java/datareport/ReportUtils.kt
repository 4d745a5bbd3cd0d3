package datareport

import com.android.sdk.report.BaseReportSDK
import configs.Constants

object ReportUtils {
    /** The device is online with the app in the foreground. */
    fun reportOnline() {
        BaseReportSDK.onEvent("online", Constants.UDI, null)
    }

    /** Which home the user sees: the review-mode one or the normal one. */
    fun reportHomeUI(review: Boolean) {
        BaseReportSDK.onEvent("home_ui", if (review) "review" else "normal", null)
    }
}
