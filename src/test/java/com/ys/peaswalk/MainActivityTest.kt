/*
 * Starts MainActivity against BackendServer and checks the bottom navigation built from the
 * server's tab list. It covers tabs whose path has no route being dropped, a reloaded list
 * replacing the tabs, a saved list used when the server is down, and the back-key sequence on the
 * home screen. Before each test a fragment route for /module_mine/index is added so that path
 * builds MineTab. home() returns only once the first menu item is visible, which is when tabs have
 * been applied.
 */
package com.ys.peaswalk

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ys.peaswalk.component.MainFragment
import com.ys.peaswalk.viewmodule.MainViewModel
import com.zm.common.Kue
import com.zm.common.TabFragment
import com.zm.common.router.KueRouter
import com.zm.module.walk.component.WalkFragment
import component.BackDialog
import configs.Constants
import configs.getSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import service.OnBottomNavigationSelected

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * A minimal tab fragment whose view is an empty FrameLayout.
     */
    class MineTab : TabFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = FrameLayout(inflater.context)
    }

    /** A tab route for the home to resolve beside the walk tab; the real screen comes with its own issue. */
    @Before
    fun tabs() {
        val path = "/module_mine/index"
        // Registers the route in group module_mine with type FRAGMENT, so routing to the path
        // builds MineTab.
        ARouter.getInstance().addRouteGroup { it[path] = RouteMeta.build(RouteType.FRAGMENT, MineTab::class.java, path, "module_mine", -1, 0) }
    }

    private fun home(): MainFragment {
        AppHost.launch()
        AppHost.waitFor("home with tabs") {
            (KueRouter.currentFragment as? MainFragment)?.view?.let { nav(it).menu.getItem(0).isVisible } == true
        }
        // Safe after the wait above, which only ends once the current fragment is a MainFragment.
        return KueRouter.currentFragment as MainFragment
    }

    private fun nav(view: View) = view.findViewById<BottomNavigationView>(R.id.bottom_navigation)

    /**
     * Only visible menu items count, so items hidden for unresolved paths are not listed.
     */
    private fun titles(home: MainFragment) = nav(home.requireView()).menu.let { m ->
        (0 until m.size()).map { m.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
    }

    /**
     * single() throws unless exactly one child fragment is visible, so each call also asserts that
     * only one tab shows.
     */
    private fun shownTab(home: MainFragment) = home.childFragmentManager.fragments.single { it.isVisible }

    @Test
    fun startShowsTheServersTabsAndTabsSwitch() {
        // The middle entry's path has no registered route.
        AppHost.server { state.nav = mutableListOf(mapOf("name" to "我的", "path" to "/module_mine/index"),
            mapOf("name" to "视频", "path" to "/module_ks_video/none"), mapOf("name" to "走路", "path" to "/module_walk/index")) }
        val home = home()
        // The unresolved middle tab is left out, and the third takes its place.
        assertEquals(listOf("我的", "走路"), titles(home))
        // The first resolved tab is the one shown at start.
        assertTrue(shownTab(home) is MineTab)

        // navigation_1 is the second menu slot, which holds the walk tab once the video entry is
        // dropped.
        nav(home.requireView()).selectedItemId = R.id.navigation_1
        AppHost.waitFor("walk tab") { shownTab(home) is WalkFragment }

        val service = KueRouter.service("/main/service") as OnBottomNavigationSelected
        // switchFragment returns the fragment for the path, and the wait below checks that it is
        // also shown.
        assertTrue(service.switchFragment("/module_mine/index") is MineTab)
        AppHost.waitFor("mine tab") { shownTab(home) is MineTab }
        assertTrue(service.getBottomNavigationFragment("/module_walk/index") is WalkFragment)
    }

    @Test
    fun aNewTabListReplacesTheTabs() {
        val server = AppHost.server { state.nav = mutableListOf(mapOf("name" to "我的", "path" to "/module_mine/index"),
            mapOf("name" to "视频", "path" to "/module_ks_video/none"), mapOf("name" to "走路", "path" to "/module_walk/index")) }
        val home = home()
        // The server's list changes and the app loads it again.
        server.state.nav = server.state.nav.reversed().toMutableList()
        val vm = ViewModelProviders.of(home.requireActivity()).get(MainViewModel::class.java)
        // The old value is compared by identity, so the wait ends only when a new list object is
        // posted.
        val old = vm.navTabs.value
        vm.loadNavTabs()
        AppHost.waitFor("new tab list") { vm.navTabs.value !== old }
        assertEquals(listOf("走路", "我的"), titles(home))
        assertTrue(shownTab(home) is WalkFragment)
    }

    @Test
    fun tabsFallBackToTheSavedListWhenTheServerFails() {
        // A saved list of three tabs, all with registered routes.
        getSp(Kue.kue).edit {
            putString("SP_NAV_CONFIG", """{"data":[{"name":"走","path":"/module_walk/index"},""" +
                    """{"name":"我","path":"/module_mine/index"},{"name":"资讯","path":"/module_news/index"}]}""")
        }
        // The client is pointed at the server's URL and the server is then stopped, so the tab
        // request fails and the saved list is used.
        AppHost.server().stop()
        assertEquals(listOf("走", "我", "资讯"), titles(home()))
    }

    @Test
    fun backOnHomeAsksOnceADayThenToastsThenLeaves() {
        AppHost.server()
        val activity = home().requireActivity()
        activity.onBackPressed()
        AppHost.waitFor("back dialog") { activity.supportFragmentManager.fragments.any { f -> f.childFragmentManager.findFragmentByTag("back") is BackDialog } }
        // The first back press shows the dialog and stores, under a key with the UID, a time later
        // than now.
        assertTrue(getSp(Kue.kue).getLong("onBackPress_" + Constants.UID, 0) > System.currentTimeMillis())

        activity.onBackPressed()
        // The second press shows the exit toast instead of leaving.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        val home = shadowOf(activity).nextStartedActivity
        // The third press starts the launcher's home intent rather than finishing the activity.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(activity.isFinishing)
    }
}
