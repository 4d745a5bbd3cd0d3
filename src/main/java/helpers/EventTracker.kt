package helpers

import com.android.sdk.report.BaseReportSDK

/** User-action tracking: each event goes to the report SDK with its first value as the tag. */
object EventTracker {
    fun track(event: String, data: List<String?>) {
        BaseReportSDK.onEvent(event, data.firstOrNull() ?: "", data.map { it ?: "null" })
    }

    fun onEvent(event: String, data: List<String?>) = track(event, data)

    fun event(event: String, data: List<String?>) = track(event, data)
}
