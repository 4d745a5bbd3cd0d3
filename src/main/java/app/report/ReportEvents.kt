/*
 * Sends app analytics events to BaseReportSDK through one object. Most report methods turn a fixed
 * event code and their arguments into a string list, with booleans as "1"/"0" and numbers via
 * toString. They then pass it to one of three helpers: reportOtherEvent, reportInHi/sendInHi, or
 * sendBhEvent. scheduleDelayedReport reaches sendBhEvent five seconds later through
 * LauncherHandler. The helpers log each event through AppLogger and catch any Throwable, while
 * calls that go straight to onBhOneEvent do not catch.
 */
package app.report

import app.base.config.AppSwitches
import app.base.channel.ChannelInfo
import app.account.AccountManager
import app.ui.AppLogger
import com.android.sdk.report.BaseReportSDK
import com.zm.sdk.launcher.infomation.InformationCenter
import com.zm.sdk.launcher.utils.LauncherHandler

object ReportEvents
{
    // Status codes handed out through getStatusNone and DEV_ID_ERROR; nothing in this object
    // reports them.
    const val STATUS_NONE= -1
    const val STATUS_ERROR= -2

    /***
     * @param event_name String 事件名
     * @param data List<String> 事件值
     */
    fun reportInHi(event_name: String, data: List<String?>)
    {
        // Logging comes before the SDK call, so the event is already in the log if onOneEvent
        // throws; any Throwable is then logged and swallowed.
        try
        {
            AppLogger.instance.logInfo("report:$event_name  $data")
            BaseReportSDK.onOneEvent("in_hi", event_name, data)
        } catch (e: Throwable)
        {
            AppLogger.instance.logError(e)
        }
    }

    /***
     * 上报其他事件
     */
    fun reportOtherEvent(event_name: String, data: List<String?>)
    {
        // Same shape as reportInHi but sent under the "otsc" group; every reportOtherEvent caller
        // below relies on this catch to keep SDK failures from reaching it.
        try
        {
            AppLogger.instance.logInfo("report others:$event_name  $data")
            BaseReportSDK.onOneEvent("otsc", event_name, data)
        } catch (e: Throwable)
        {
            AppLogger.instance.logError(e)
        }
    }

    /***
     * 事件上报
     */
    fun sendInHi(event_name: String, data: List<String?>)
    {
        // Differs from reportInHi only in calling onEvent instead of onOneEvent; reportRfCode is
        // its only caller here.
        try
        {
            AppLogger.instance.logInfo("report:$event_name  $data")
            BaseReportSDK.onEvent("in_hi", event_name, data)
        } catch (e: Throwable)
        {
            AppLogger.instance.logError(e)
        }
    }

    // A param of 0 maps to "1" and any other value to "4"; the second entry is "0" while quiet
    // mode is on. There is no try here, so an SDK exception reaches the caller.
    fun reportBhResult(param: Int)
    {
        BaseReportSDK.onBhOneEvent("a", listOf(if (param == 0) "1" else "4", if (AppSwitches.isQuiet) "0" else "1"))
    }

    /***
     * 初始化页面上报
     */
    fun reportInitPv()
    {
        reportOtherEvent("init_pv", listOf())
    }

    /***
     * 保活上报
     */
    fun reportKeepAlive(list: MutableList<String>)
    {
        // Appends eight entries to the caller's list, changing it in place, so a list passed in
        // with one entry is sent with nine. The order is login flag ("1" logged in, "2" not),
        // account active flag, two blanks, quiet flag, two blanks, then channel.
        try
        {
            list.add(if (InformationCenter.instance.isLoggedIn()) "1" else "2")
            list.add(if (AccountManager.instance.getAccount().isActive()) "1" else "0")
            list.add("")
            list.add("")
            list.add(if (AppSwitches.isQuiet) "0" else "1")
            list.add("")
            list.add("")
            list.add(ChannelInfo.instance.getChannel())
            AppLogger.instance.logInfo("保活上报：$list")
            sendBhEvent("a", list)
        } catch (e: Throwable)
        {
            AppLogger.instance.logError(e)
        }
    }

    /***
     * 延迟5秒上报
     * @param event_name String 事件名
     * @param data List<String> 事件值
     */
    fun scheduleDelayedReport(event_name: String, data: List<String>)
    {
        try
        {
            AppLogger.instance.logInfo("report DelayTime:$event_name  $data")
            // The try covers only logging and posting; sendBhEvent runs 5000 ms later on the
            // handler, outside this catch.
            LauncherHandler.getHandler().postDelayed({
                sendBhEvent(event_name, data)
            }, 5000)
        } catch (e: Throwable)
        {
            AppLogger.instance.logError(e)
        }
    }

    fun sendBhEvent(event_name: String, data: List<String>)
    {
        BaseReportSDK.onBhOneEvent(event_name, data)
    }

    /***
     * app启动页结果保活日志上报
     */
    fun reportLaunchSetting(flag: Boolean)
    {
        scheduleDelayedReport("l_sten", listOf(if (flag) "1" else "0"))
    }

    /***
     * app启动页启动日志上报
     */
    fun reportLaunchInit()
    {
        scheduleDelayedReport("l_init", listOf())
    }

    /***
     * 明示后结果保活日志上报
     */
    fun reportBridgeSetting(flag: Boolean)
    {
        scheduleDelayedReport("b_sten", listOf(if (flag) "1" else "0"))
    }

    /***
     * 明示页面启动日志上报
     */
    fun reportBridgeInit()
    {
        scheduleDelayedReport("b_init", listOf())
    }

    fun reportAgreementDisplay()
    {
        reportOtherEvent("s_ag_d", listOf())
    }

    fun reportAgreementPolicyNone()
    {
        reportOtherEvent("ag_p_n", listOf())
    }

    fun reportAgreementPolicy()
    {
        reportOtherEvent("ag_p", listOf())
    }

    // Every read of this property sends a "dag_p" report and yields Unit.
    val pp_po: Unit
        get() = reportOtherEvent("dag_p", listOf())

    // Resolves to STATUS_ERROR, that is -2.
    val DEV_ID_ERROR: Int
        get() = STATUS_ERROR

    fun reportPrivacyPolicyOpened(did: Long)
    {
        reportOtherEvent("pp_po", listOf(did.toString()))
    }

    fun reportPrivacyPolicyStop(did: String, ats: Long)
    {
        reportOtherEvent("pp_stp", listOf(did, ats.toString()))
    }

    fun reportPrivacyPolicyStatus(status: String)
    {
        reportOtherEvent("pp_stt", listOf(status))
    }

    fun reportPrivacyPolicySession(did: Long)
    {
        reportOtherEvent("pp_se", listOf(did.toString()))
    }

    fun reportPrivacyPolicyIn()
    {
        // Uses the same login encoding as the keep-alive list: "1" when logged in, "2" otherwise.
        reportOtherEvent("pp_in", listOf(if (InformationCenter.instance.isLoggedIn()) "1" else "2"))
    }

    fun reportRfCode(i: Int, s: String?)
    {
        // s may be null, which sendInHi's List<String?> parameter accepts.
        sendInHi("rf", listOf(i.toString(), s))
    }

    fun reportRvCount(f: Float)
    {
        reportOtherEvent("rv_c", listOf(f.toString()))
    }

    fun reportCnClick(s: String, s1: String)
    {
        reportOtherEvent("cn_c", listOf(s, s1))
    }

    fun reportCapability(flag1: Boolean, flag2: Boolean, flag3: Boolean, flag4: Boolean, flag5: Boolean)
    {
        // Each flag becomes "1" or "0" in argument order, so (true, false, false, true, false)
        // sends ["1","0","0","1","0"].
        reportOtherEvent("cap", listOf(if (flag1) "1" else "0", if (flag2) "1" else "0", if (flag3) "1" else "0", if (flag4) "1" else "0", if (flag5) "1" else "0"))
    }

    fun reportInTriple(did: String, s: String, s1: String)
    {
        reportInHi("a", listOf(did, s, s1))
    }

    fun reportInPair(did: String, s: String?)
    {
        // s is nullable and is passed through unchanged.
        reportInHi("rs", listOf(did, s))
    }

    fun reportLocalCacheFinish(a1: String, a2: String, flag: Boolean, time: Long)
    {
        reportOtherEvent("lc_f", listOf(a1, a2, if (flag) "1" else "0", time.toString()))
    }

    fun reportKeepAliveConfig(flag1: Boolean, flag2: Boolean)
    {
        reportOtherEvent("c_ka", listOf(if (flag1) "1" else "0", if (flag2) "1" else "0"))
    }

    // Returns STATUS_NONE, that is -1.
    fun getStatusNone(): Int
    {
        return STATUS_NONE
    }
}
