/*
 * Starts each activity the manifest declares, except the main activity, through Robolectric's full
 * setup. It then checks that the activity is not finishing and that its content view holds at most
 * one child. The name counts pin the declared set, so adding or dropping a filler activity changes
 * this test.
 */
package com.sy.jyss

import android.app.Activity
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ManifestActivitiesTest {

    /** The fillers and the JPush wake screen, as the manifest declares them, open and stay open. */
    @Test
    fun eachDeclaredActivityOpens() {
        val app = RuntimeEnvironment.getApplication()
        val names = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
            .activities!!.map { it.name }.filter { it != "com.ys.peaswalk.MainActivity" }
        assertTrue(names.contains("com.ys.peaswalk.HappySportJPushDActivity"))
        // Exactly twelve declared classes sit under the filler package.
        assertEquals(12, names.count { it.startsWith("com.sy.jyss.ui.filler.") })
        for (name in names) {
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get()
            assertFalse(name, activity.isFinishing)
            assertTrue(name, activity.findViewById<android.view.ViewGroup>(android.R.id.content).childCount <= 1)
        }
    }
}
