package datareport

import com.android.sdk.report.BaseReportSDK

object DataReporter {
    /** The first start of a day, with the launch payload and the device's MAC address. */
    fun reportFirstDay(payload: String?, mac: String?) =
        BaseReportSDK.onEvent("first_day", payload.orEmpty(), listOf(mac.orEmpty()))
}
