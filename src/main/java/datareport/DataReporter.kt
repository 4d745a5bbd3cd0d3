package datareport

import com.android.sdk.report.BaseReportSDK

/** The app's own reports: page and click events, bubble and red-packet events, popups, the first start of a day. */
object DataReporter {
    fun reportEvent(event: String) = BaseReportSDK.onEvent("event", event, null)

    fun floatEvent(event: String) = BaseReportSDK.onEvent("float", event, null)

    fun bubbleEvent(event: String) = BaseReportSDK.onEvent("bubble", event, null)

    /** A strategy popup shown ("s") or clicked ("c"). */
    fun reportCampaignPop(action: String, flag: String) = BaseReportSDK.onEvent("campaign_pop", action, listOf(flag))

    /** The first start of a day, with the launch payload and the device's MAC address. */
    fun reportFirstDay(payload: String?, mac: String?) =
        BaseReportSDK.onEvent("first_day", payload.orEmpty(), listOf(mac.orEmpty()))
}
