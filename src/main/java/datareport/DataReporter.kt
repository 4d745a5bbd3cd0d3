package datareport

import com.android.sdk.report.BaseReportSDK

/**
 * The app's own reports: page and click events, bubble and red-packet events, popups, the first
 * start of a day, measured values (as viewing time) and the start of a video session.
 */
object DataReporter {
    fun reportEvent(event: String) = BaseReportSDK.onEvent("event", event, null)

    /** A measured value, as "user_v_t" with the seconds of viewing. */
    fun reportValue(key: String, value: String) = BaseReportSDK.onEvent("value", key, listOf(value))

    /** The video tab came into view: a new viewing session begins. */
    fun startVideoSession() = BaseReportSDK.onEvent("video_session", "start", null)

    fun floatEvent(event: String) = BaseReportSDK.onEvent("float", event, null)

    fun bubbleEvent(event: String) = BaseReportSDK.onEvent("bubble", event, null)

    /** A strategy popup shown ("s") or clicked ("c"). */
    fun reportCampaignPop(action: String, flag: String) = BaseReportSDK.onEvent("campaign_pop", action, listOf(flag))

    /** The first start of a day, with the launch payload and the device's MAC address. */
    fun reportFirstDay(payload: String?, mac: String?) =
        BaseReportSDK.onEvent("first_day", payload.orEmpty(), listOf(mac.orEmpty()))
}
