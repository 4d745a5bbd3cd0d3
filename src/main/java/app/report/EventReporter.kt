/*
 * Forwards event reports straight to BaseReportSDK through its onOneEvent and onEvent variants.
 * Each overload takes a name, a tag and values, either as a List or as vararg strings that are
 * first copied into a list.
 */
package app.report

import com.android.sdk.report.BaseReportSDK

object EventReporter {

    fun reportOneEvent(event_name: String, event_tag: String, vararg data: String) {
        BaseReportSDK.onOneEvent(event_name, event_tag, data?.toList())
    }

    fun reportEvent(event_name: String, event_tag: String, vararg data: String) {
        BaseReportSDK.onEvent(event_name, event_tag, data?.toList())
    }

    fun reportOneEvent(event_name: String, event_tag: String, data: List<String>) {
        BaseReportSDK.onOneEvent(event_name, event_tag, data)
    }

    /***
     * [*事件上报*]
     * @param event_name String 事件名
     * @param event_tag String 事件标签
     * @param data List<String> 事件值
     */
    fun reportEvent(event_name: String, event_tag: String, data: List<String>) {
        BaseReportSDK.onEvent(event_name, event_tag, data)
    }
}
