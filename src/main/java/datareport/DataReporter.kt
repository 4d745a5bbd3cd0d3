package datareport

import com.android.sdk.report.BaseReportSDK

/** The walk tab's reports: page and click events, bubble and red-packet events, and popups. */
object DataReporter {
    fun reportEvent(event: String) = BaseReportSDK.onEvent("event", event, null)

    fun floatEvent(event: String) = BaseReportSDK.onEvent("float", event, null)

    fun bubbleEvent(event: String) = BaseReportSDK.onEvent("bubble", event, null)

    /** A strategy popup shown ("s") or clicked ("c"). */
    fun reportCampaignPop(action: String, flag: String) = BaseReportSDK.onEvent("campaign_pop", action, listOf(flag))
}
