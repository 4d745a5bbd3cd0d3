/*
 * Checks that the app's report helpers land in the report SDK's recorded lists. A one-off event
 * and the privacy-policy entry go to events. Keep-alive reports go to bhEvents, with fields taken
 * from the stored uid, review state and token. The launch-init report is held on the main looper
 * for a fixed delay.
 */
package app.report

import android.os.Looper
import com.android.sdk.report.BaseReportSDK
import com.zm.common.Kue
import configs.Constants
import configs.getSp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReportsTest {

    @Test
    fun reportsReachTheReportSdk() {
        // Both lists are static state on BaseReportSDK, so entries left by earlier tests in the
        // same JVM are cleared before comparing.
        BaseReportSDK.events.clear()
        BaseReportSDK.bhEvents.clear()
        EventReporter.reportOneEvent("user_action", "click", "a", "b")
        ReportEvents.reportPrivacyPolicyIn()
        assertEquals(listOf(listOf("user_action", "click", "a", "b"), listOf("otsc", "pp_in", "2")), BaseReportSDK.events)

        // Keep-alive: signed in (1/2), account active (1/0), quiet in review mode (0/1), the channel.
        ReportEvents.reportKeepAlive(mutableListOf("k"))
        getSp(Kue.kue).edit().putString("uid", "7").putBoolean("review_state", true).apply()
        Kue.kue.getSharedPreferences("device", 0).edit().putString("token", "t").apply()
        ReportEvents.reportKeepAlive(mutableListOf("k"))
        val channel = Constants.QID
        // With nothing stored, the first entry reads 2, 0, 1. After writing uid "7", review_state
        // true and token "t", the second reads 1, 1, 0.
        assertEquals(listOf(listOf("a", "k", "2", "0", "", "", "1", "", "", channel), listOf("a", "k", "1", "1", "", "", "0", "", "", channel)), BaseReportSDK.bhEvents)

        ReportEvents.reportLaunchInit()
        // At 4999 ms nothing more has been posted, and one more millisecond releases l_init, so
        // the delay is exactly 5000 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999))
        assertEquals(2, BaseReportSDK.bhEvents.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf("l_init"), BaseReportSDK.bhEvents.last())
    }
}
