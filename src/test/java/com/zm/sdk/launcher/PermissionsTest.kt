/*
 * Tests ZmPermissions on a bare FragmentActivity. A request walks its PermissionEntity list in
 * order, showing AgreementHintDialog with each entry's title and message and asking the system for
 * that permission. It then runs the entry's grant or deny callback and finally the completion
 * callback once. Requests are held back within an interval measured on the system clock, and each
 * step reports to BaseReportSDK.events. The answer helper stands in for the system permission
 * screen by sending the activity the same result intent the platform would.
 */
package com.zm.sdk.launcher

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.fragment.app.FragmentActivity
import app.ui.agreement.AgreementHintDialog
import com.android.sdk.report.BaseReportSDK
import com.zm.sdk.launcher.utils.permission.ZmPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedSystemClock
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {

    @Test
    fun aRequestShowsTheHintAndCallsBackOnGrantAndOnDeny() {
        ShadowSystemClock.advanceBy(Duration.ofHours(3)) // past the interval since the last request (none)
        // The event list is shared across the process, so it is emptied before counting this
        // request's reports.
        BaseReportSDK.events.clear()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<String>()
        val list = listOf(
            PermissionEntity(READ_PHONE_STATE, "设备信息", "识别设备", { answers += "phone granted" }, { answers += "phone denied" }),
            PermissionEntity(ACCESS_FINE_LOCATION, "定位", "当地天气", { answers += "location granted" }, { answers += "location denied" })
        )
        var done = 0
        // The completion lambda counts calls, so done shows that the whole list finished exactly
        // once.
        ZmPermissions(activity).setPermissionList(list).requestPermissions { done++ }
        assertTrue(AgreementHintDialog.dialog!!.isShowing)
        // The dialog opens on the first entry and shows its title before any answer arrives.
        assertEquals("设备信息", AgreementHintDialog.titleView!!.text.toString())
        answer(activity, PERMISSION_GRANTED)
        // After the first answer the dialog moves to the second entry and shows that entry's
        // message.
        assertEquals("当地天气", AgreementHintDialog.msgView!!.text.toString())
        answer(activity, PERMISSION_DENIED)

        // Each entry's callback matches its own answer, in list order.
        assertEquals(listOf("phone granted", "location denied"), answers)
        assertEquals(1, done)
        // The dialog is closed once the last entry is answered.
        assertFalse(AgreementHintDialog.dialog!!.isShowing)
        // Only this request's events: other tests' background work may report meanwhile.
        assertEquals(listOf("qx_c 1", "qx_a 1", "qx_c 3", "qx_r 3"), BaseReportSDK.events.filter { it[0] == "otsc" }.map { "${it[1]} ${it[2]}" })

        // Within the interval another request asks nothing and calls back at once.
        val last = shadowOf(activity).lastRequestedPermission
        ZmPermissions(activity).setPermissionList(list).requestPermissions { done++ }
        assertEquals(2, done)
        // The same object as before means no new permission request reached the activity.
        assertSame(last, shadowOf(activity).lastRequestedPermission)
        // After it the same screen asks again.
        ShadowSystemClock.advanceBy(Duration.ofHours(3))
        ZmPermissions(activity).setPermissionList(list).requestPermissions { done++ }
        // A different object means a new request was sent once the clock moved 3 hours on.
        assertNotSame(last, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun aCancelledRequestCountsAsDenied() {
        // Moves the clock past the request interval, as in the first test, so this request is not
        // held back.
        ShadowSystemClock.advanceBy(Duration.ofHours(3))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<String>()
        var done = 0
        val list = listOf(PermissionEntity(READ_PHONE_STATE, "设备信息", "识别设备", { answers += "granted" }, { answers += "denied" }))
        ZmPermissions(activity).setPermissionList(list).requestPermissions { done++ }
        // A cancelled request returns empty name and result arrays. The entry's deny callback runs
        // and completion still follows.
        answer(activity, null)
        assertEquals(listOf("denied"), answers)
        assertEquals(1, done)
    }

    @Test
    fun aRequestBeforeARebootDoesNotHoldBackRequestsAfterIt() {
        // The first request is made about 10 days into the boot clock.
        ShadowSystemClock.advanceBy(Duration.ofDays(10))
        val list = listOf(PermissionEntity(READ_PHONE_STATE, "设备信息", "识别设备", {}, {}))
        val before = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Called without a completion lambda, so only the entry callbacks and the prompt matter
        // here.
        ZmPermissions(before).setPermissionList(list).requestPermissions()
        answer(before, PERMISSION_DENIED)
        ShadowPausedSystemClock.reset() // the reboot: the boot clock starts again
        // The boot clock now reads about 3 hours, far less than the 10 days stored for the earlier
        // request.
        ShadowSystemClock.advanceBy(Duration.ofHours(3))
        val after = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ZmPermissions(after).setPermissionList(list).requestPermissions()
        // A recorded permission request shows the earlier time, although ahead of the new clock,
        // did not block this one.
        assertNotNull(shadowOf(after).lastRequestedPermission)
    }

    /** The user's answer, as the system's permission screen returns it to the activity; null when the request is cancelled. */
    private fun answer(activity: FragmentActivity, result: Int?) {
        // Answers whichever request the activity made last.
        val request = shadowOf(activity).lastRequestedPermission
        // The results array holds one value, or none when result is null, so each call answers a
        // single permission.
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", if (result == null) arrayOf<String>() else request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", listOfNotNull(result).toIntArray())
        // Sent with the platform's requestPermissions marker and the request's own code, so the
        // activity routes it to its permission result handling.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data)
    }
}
