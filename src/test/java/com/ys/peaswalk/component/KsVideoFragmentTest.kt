package com.ys.peaswalk.component

import com.android.sdk.report.BaseReportSDK
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kwad.sdk.api.proxy.app.BaseFragmentActivity
import com.sy.jyss.R
import com.umeng.analytics.MobclickAgent
import com.ys.peaswalk.AppHost
import com.ys.peaswalk.MainActivity
import com.zm.common.router.KueRouter
import com.zm.module.walk.component.WalkFragment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import server.BackendServer

/** The video tab (the server's default nav has it fourth) as the home shows it. */
@RunWith(RobolectricTestRunner::class)
class KsVideoFragmentTest {
    private var server: BackendServer? = null
    private var app: ActivityController<MainActivity>? = null

    @Before
    fun clear() = BaseReportSDK.events.clear()

    @After
    fun stop() {
        app?.pause()?.stop()?.destroy()
        server?.stop()
    }

    private fun home(): MainFragment {
        server = AppHost.server()
        app = AppHost.launch()
        AppHost.waitFor("home with tabs") { (KueRouter.currentFragment as? MainFragment)?.view?.let { nav(it).menu.getItem(3).isVisible } == true }
        return KueRouter.currentFragment as MainFragment
    }

    private fun nav(view: android.view.View) = view.findViewById<BottomNavigationView>(R.id.bottom_navigation)

    private fun shown(home: MainFragment) = home.childFragmentManager.fragments.singleOrNull { it.isAdded && !it.isHidden }

    /** The video tab, shown, after [seconds] of viewing (the tab times by the wall clock). */
    private fun watch(home: MainFragment, seconds: Double): KsVideoFragment {
        nav(home.requireView()).selectedItemId = R.id.navigation_3
        AppHost.waitFor("video tab") { shown(home) is KsVideoFragment }
        pass(seconds)
        return shown(home) as KsVideoFragment
    }

    private fun pass(seconds: Double) = Thread.sleep((seconds * 1000).toLong())

    /** The whole seconds reported, each checked against the least time that passed. */
    private fun assertViewed(vararg least: Int) {
        val reports = BaseReportSDK.events.filter { it[0] == "value" && it[1] == "user_v_t" }.map { it[2].toInt() }
        assertEquals(least.size, reports.size)
        reports.zip(least.toList()).forEach { (seconds, min) -> assertTrue("$reports", seconds in min..min + 3) }
    }

    @Test
    fun theVideoTabReportsViewingTimeOnLeaving() {
        val home = home()
        watch(home, 1.2)
        assertTrue(BaseReportSDK.events.containsAll(listOf(listOf("video_session", "start"), listOf("event", "ks_s"), listOf("event", "zq_s"))))
        assertTrue(MobclickAgent.pages.contains("start:KsVideoFragment"))
        nav(home.requireView()).selectedItemId = R.id.navigation_0
        AppHost.waitFor("walk tab") { shown(home) is WalkFragment }
        assertViewed(1)
    }

    /** Leaving the app reports once; coming back from the background is a hot start and times anew. */
    @Test
    fun leavingTheAppReportsOnceAndTheReturnIsAHotStart() {
        val home = home()
        watch(home, 1.1)
        app!!.pause().stop()
        assertViewed(1)
        assertFalse(app!!.get().inHotState())
        app!!.restart().resume()
        assertTrue(app!!.get().inHotState())
        pass(2.1)
        app!!.pause()
        assertFalse(app!!.get().inHotState())
        assertViewed(1, 2)
    }

    /** Time on the content SDK's episode screen counts from its start and is reported once the app's screen is back on top. */
    @Test
    fun anEpisodeScreenIsTimedUntilTheAppIsBackOnTop() {
        val home = home()
        val tab = watch(home, 0.0)
        nav(home.requireView()).selectedItemId = R.id.navigation_0
        AppHost.waitFor("walk tab") { shown(home) is WalkFragment }
        val episode = Robolectric.buildActivity(BaseFragmentActivity.EpisodeDetailActivity::class.java).setup()
        tab.onResumeKsView()
        pass(2.1)
        tab.onStopKsView()
        assertViewed(0)
        episode.pause().stop().destroy()
        app!!.resume()
        tab.onStopKsView()
        assertViewed(0, 2)
    }
}
