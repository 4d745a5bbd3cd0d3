/*
 * Drives the news tab end to end under Robolectric. It configures the app host's backend so a news
 * feed sits behind a bottom tab, launches the app and digs from the router's MainFragment through
 * NewsFragment and its child fragment to the feed's RecyclerView, NewsAdapter and
 * SmartRefreshLayout. With those it checks paging, ad slots, row layout, refresh wrap-around and
 * item taps. A second test holds the server's state lock so a load-more reply and a second tab's
 * first page arrive together, and checks that each reaches its own feed.
 */
package com.zm.module.walk.component

import android.graphics.Rect
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.ys.peaswalk.AppHost
import com.ys.peaswalk.component.MainFragment
import com.zm.common.router.KueRouter
import com.zm.module.task.component.ActiveFragment
import com.zm.module.walk.R
import com.zm.module.walk.adapter.NewsAdapter
import com.zm.module.walk.data.AdViewEntity
import com.zm.module.walk.data.NewsListEntity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsFragmentTest {

    /**
     * Reads the news numbers in adapter order, skipping ad slots: each title has its fixed prefix
     * and suffix stripped and the rest parsed. A null title or leftover non-digits throws, which
     * fails the test.
     */
    private fun titles(adapter: NewsAdapter) = adapter.data.filterIsInstance<NewsListEntity>().map { it.title!!.removePrefix("健康资讯 第").removeSuffix("篇").toInt() }

    /** Lets the refresh layout's animations run too. */
    private fun waitFor(what: String, done: () -> Boolean) = AppHost.waitFor(what) {
        // The main looper is paused under Robolectric, so each check first advances it by 100 ms;
        // posted callbacks and the layout's timed animation frames run before the condition is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    @Test
    fun feedPagesRefreshesAndOpensItems() {
        // Moves the server's second nav entry to the front, so the first bottom tab is the one the
        // later waits expect to hold a NewsFragment.
        val server = AppHost.server { state.nav.add(0, state.nav.removeAt(1)) }
        AppHost.launch()
        AppHost.waitFor("news tab") { KueRouter.currentFragment is MainFragment && KueRouter.currentFragment!!.view != null }
        val home = KueRouter.currentFragment as MainFragment
        // Every link is a safe call, so a fragment, view or adapter not yet created gives null and
        // the check just stays false.
        AppHost.waitFor("feed") {
            home.view!!.findViewById<BottomNavigationView>(com.ys.peaswalk.R.id.bottom_navigation).menu.getItem(0).isVisible &&
                    (home.childFragmentManager.fragments.filterIsInstance<NewsFragment>().firstOrNull()?.childFragmentManager?.fragments?.firstOrNull()?.view
                        ?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? NewsAdapter)?.data?.isNotEmpty() == true
        }
        // single() fails unless exactly one NewsFragment with exactly one child fragment exists,
        // and the cast fails if that child is not a NewsChildFragment.
        val child = home.childFragmentManager.fragments.filterIsInstance<NewsFragment>().single().childFragmentManager.fragments.single() as NewsChildFragment
        val list = child.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as NewsAdapter
        val refresh = child.requireView().findViewById<SmartRefreshLayout>(R.id.refreshView)
        assertEquals((1..10).toList(), titles(adapter))
        // An ad slot follows news 0, 3, 6 and 9.
        assertEquals(listOf(1, 5, 9, 13), adapter.data.withIndex().filter { it.value is AdViewEntity }.map { it.index })
        // A row of one picture (news 1) and one of three (news 4) each set title, pictures and source apart.
        for (position in listOf(0, 4)) {
            // Positions 0 and 4 must already be laid out; otherwise
            // findViewHolderForAdapterPosition returns null and the !! throws.
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup
            // Child bounds are in the row's own coordinates, so they can be compared with each
            // other directly.
            val boxes = (0 until row.childCount).map { row.getChildAt(it).run { Rect(left, top, right, bottom) } }
            // Each child must have a non-empty box and overlap no earlier child. Rect.intersects
            // needs a strict overlap, so children that only share an edge still pass; n children
            // give n(n-1)/2 checks.
            assertTrue(boxes.all { !it.isEmpty } && boxes.indices.all { i -> (0 until i).none { Rect.intersects(boxes[i], boxes[it]) } })
        }

        refresh.autoLoadMore()
        // Waiting for RefreshState.None as well as 20 items means the load-more animation has
        // finished before the next refresh starts.
        waitFor("next page") { titles(adapter).size == 20 && refresh.state == RefreshState.None }
        assertEquals((1..20).toList(), titles(adapter))

        // A refresh replaces the feed with what the server gives next; past its last news the feed goes on from the first.
        refresh.autoRefresh()
        waitFor("refreshed feed") { titles(adapter).size == 10 && refresh.state == RefreshState.None }
        // The feed has 25 news. After 1 to 20 have been served, a page of 10 takes the last 5 (21
        // to 25) and then 1 to 5.
        assertEquals((21..25) + (1..5), titles(adapter))
        refresh.autoLoadMore()
        waitFor("past the end") { titles(adapter).size == 20 && refresh.state == RefreshState.None }
        // The next page continues after the wrap with 6 to 15, appended behind the refreshed ten.
        assertEquals((21..25) + (1..15), titles(adapter))

        // Tapping a news item opens the in-app web page with its url.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("web page") { KueRouter.currentFragment is ActiveFragment }
        // Adapter position 0 is a news item (the first ad slot is at 1), so the cast holds. The
        // opened page must carry that item's url in its "url" argument.
        assertEquals((adapter.data[0] as NewsListEntity).url, KueRouter.currentFragment!!.requireArguments().getString("url"))
        server.stop()
    }

    @Test
    fun oneFeedsNextPageIsAddedWhileAnotherFeedFirstShows() {
        val server = AppHost.server {
            // Nav entries are maps, so adding the pair copies the second entry under another name.
            // The result is two news tabs followed by the former first entry.
            state.nav = mutableListOf(state.nav[1], state.nav[1] + ("name" to "资讯2"), state.nav[0])
        }
        AppHost.launch()
        AppHost.waitFor("news tab") { KueRouter.currentFragment is MainFragment && KueRouter.currentFragment!!.view != null }
        val home = KueRouter.currentFragment as MainFragment
        // A tab index with no NewsFragment yet, or a feed not yet inflated, gives null instead of
        // throwing.
        fun feed(tab: Int) = home.childFragmentManager.fragments.filterIsInstance<NewsFragment>().getOrNull(tab)
            ?.childFragmentManager?.fragments?.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? NewsAdapter
        waitFor("first feed") { feed(0)?.data?.isNotEmpty() == true }
        val first = feed(0)!!
        // The refresh layout is looked up from the NewsFragment's own view, which holds the first
        // feed's child views.
        val refresh = home.childFragmentManager.fragments.filterIsInstance<NewsFragment>()[0].requireView().findViewById<SmartRefreshLayout>(R.id.refreshView)
        // The server answers neither feed until the second feed has shown.
        synchronized(server.state) {
            refresh.autoLoadMore()
            // Reaching Loading shows the load-more request has been sent while the lock is still
            // held, before the tab switch.
            waitFor("load more asked") { refresh.state == RefreshState.Loading }
            val bottom = home.requireView().findViewById<BottomNavigationView>(com.ys.peaswalk.R.id.bottom_navigation)
            // Switching the selected bottom item shows the second news tab and starts its first
            // load.
            bottom.selectedItemId = bottom.menu.getItem(1).itemId
            waitFor("second feed shown") { feed(1) != null }
        }
        // The first feed must have changed from its first page and the second feed must have data.
        // Both replies can only arrive after the synchronized block ends.
        waitFor("both feeds") { titles(first) != (1..10).toList() && feed(1)?.data?.isNotEmpty() == true }
        // The delayed next page was appended to the first feed rather than going to the second tab
        // or replacing the first page.
        assertEquals((1..20).toList(), titles(first))
        server.stop()
    }
}
