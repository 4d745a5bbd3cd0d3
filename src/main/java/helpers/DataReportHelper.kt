package helpers

import com.android.sdk.report.BaseReportSDK

object DataReportHelper {
    /** An event with its parameters. */
    fun reportEvent(event: String, params: Map<String, String>) {
        BaseReportSDK.onEvent(event, params.values.firstOrNull() ?: "", params.map { "${it.key}=${it.value}" })
    }

    fun report(category: String, action: String) {
        BaseReportSDK.onEvent(category, action, null)
    }

    /** A timed event: its point in time goes with it. */
    fun reportTime(category: String, action: String, label: String, time: String) {
        BaseReportSDK.onEvent(category, action, listOf(label, time))
    }
}
