package com.zm.sdk_badge

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.zm.sdk_badge.config.BadgeConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowBuild
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BadgeTest {

    /** EMUI's launcher: keeps the badge numbers it is given. */
    class Launcher : ContentProvider() {
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            // Only "change_badge" calls are recorded, in arrival order; a call without extras
            // throws.
            if (method == "change_badge") badges += extras!!.getInt("badgenumber")
            return null
        }

        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun theBadgeShowsInTheBackgroundAfterItsDelayAndClearsInTheForeground() {
        // The manufacturer is set before init, and the provider is registered under the launcher's
        // authority, so badge calls land in Launcher.
        ShadowBuild.setManufacturer("HUAWEI")
        Robolectric.setupContentProvider(Launcher::class.java, "com.huawei.android.launcher.settings")
        // Scheduled alarms then fire by themselves as the looper's clock passes their time.
        ShadowAlarmManager.setAutoSchedule(true)
        BadgeManager.init(RuntimeEnvironment.getApplication(), "com.ys.peaswalk.MainActivity", BadgeConfig(1000, 30, 3, 4), 0)
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Anything sent while coming to the foreground is dropped from the record, so only the
        // background badge and its clearing are compared.
        badges.clear()

        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // One minute short of the expected time, no badge has been sent yet.
        idle(Duration.ofMinutes(29))
        assertEquals(emptyList<Int>(), badges)
        // The extra minute brings the total to 30 minutes in the background, and the badge number
        // 3 arrives.
        idle(Duration.ofMinutes(1))
        assertEquals(listOf(3), badges)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // The foreground event sends 0 at once, with no looper idling needed.
        assertEquals(listOf(3, 0), badges)

        // One timed badge per process: the next time in the background sets none.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // A full hour in the background adds nothing to the record.
        idle(Duration.ofHours(1))
        assertEquals(listOf(3, 0), badges)
    }

    private fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    companion object {
        // Shared between the provider instance and the test; only the clear in the test resets it.
        val badges = mutableListOf<Int>()
    }
}
