/*
 * Exercises ActiveFragment, the web-page fragment, inside the launched app. taskServer reorders
 * the server's tab list so the task tab comes first and is what the home shows. taskTab launches
 * the app and waits for that tab, and page pushes a route with a url argument. The tests check the
 * page load, refresh and view re-creation, the offline error panel with its retry, and how the
 * back key is handed to a page on the staging host. PageSide replaces the WebView shadow so bridge
 * messages can be sent and read.
 */
package com.zm.module.task.component

import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.sdk.report.BaseReportSDK
import com.ys.peaswalk.AppHost
import com.ys.peaswalk.component.MainFragment
import com.zm.common.router.KueRouter
import com.zm.module.task.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import wendu.webviewjavascriptbridge.WVJBWebView

/** The backend stand-in with the task tab first, so the home shows it (the home wants three tabs). */
internal fun taskServer() = AppHost.server {
    // Three entries, as the home expects three tabs; each pair becomes a name/path map in the form
    // the server returns its nav list.
    state.nav = mutableListOf("任务" to "/module_task/active", "资讯" to "/module_news/index", "视频" to "/module_ks_video/index")
        .mapTo(mutableListOf()) { (name, path) -> mapOf("name" to name, "path" to path) }
}

/** Launches the app and waits for the task tab to show. */
internal fun taskTab(): ActiveFragment {
    AppHost.launch()
    AppHost.waitFor("task tab") {
        (KueRouter.currentFragment as? MainFragment)?.childFragmentManager?.fragments?.any { it is ActiveFragment && it.isVisible } == true
    }
    // single fails the test if the home holds more than one ActiveFragment.
    return (KueRouter.currentFragment as MainFragment).childFragmentManager.fragments.single { it is ActiveFragment } as ActiveFragment
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageSide::class])
class ActiveFragmentTest {

    private fun page(path: String, url: String): ActiveFragment {
        taskTab()
        KueRouter.push(path, mapOf("url" to url))
        AppHost.waitFor("page") { (KueRouter.currentFragment as? ActiveFragment)?.view != null }
        return KueRouter.currentFragment as ActiveFragment
    }

    /**
     * Only direct children of the fragment's root are searched, and exactly one of them must be a
     * WVJBWebView.
     */
    private fun web(fragment: ActiveFragment) = (fragment.requireView() as ViewGroup).let { root ->
        (0 until root.childCount).map { root.getChildAt(it) }.single { it is WVJBWebView } as WVJBWebView
    }

    @Test
    fun taskTabLoadsTheServersPageAndRefreshReloadsIt() {
        val server = taskServer()
        val tab = taskTab()
        val web = web(tab)
        // The tab's page is the server's base url plus "h5/task".
        assertEquals(server.url + "h5/task", shadowOf(web).lastLoadedUrl)
        val reloads = shadowOf(web).reloadInvocations
        tab.refresh()
        // refresh must reload exactly once, measured against the count taken before it.
        assertEquals(reloads + 1, shadowOf(web).reloadInvocations)
        // The view made again shows the same web view, still alive.
        tab.requireFragmentManager().beginTransaction().detach(tab).commitNow()
        tab.requireFragmentManager().beginTransaction().attach(tab).commitNow()
        // Detach and attach rebuild the fragment's view; the same WVJBWebView instance must come
        // back, and destroy must not have been called on it.
        assertTrue(web(tab) === web && !shadowOf(web).wasDestroyCalled())
    }

    @Test
    fun aLoadErrorShowsTheErrorPanelAndRetryReloadsOnlyWhenOnline() {
        taskServer()
        val tab = taskTab()
        val web = web(tab)
        val panel = tab.requireView().findViewById<ConstraintLayout>(R.id.clNetError)
        // A picture of the page that fails leaves the page shown.
        shadowOf(web).webViewClient.onReceivedError(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(web.url + "/favicon.ico")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, null)
        assertEquals(View.VISIBLE, web.visibility)
        // The errorCode overload, called with the page's own url, counts as a page failure: the
        // error panel shows, the web view hides and an off_network_page_show event is reported.
        shadowOf(web).webViewClient.onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", web.url)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.GONE, web.visibility)
        assertTrue(BaseReportSDK.events.any { "off_network_page_show" in it })

        val reloads = shadowOf(web).reloadInvocations
        val cm = tab.requireContext().getSystemService(ConnectivityManager::class.java)
        val online = cm.activeNetworkInfo
        val network = shadowOf(cm)
        // With no active network, the retry tap only shows a toast and the panel stays.
        network.setActiveNetworkInfo(null)
        panel.performClick()
        AppHost.waitFor("toast") { ShadowToast.getTextOfLatestToast() == "网络不给力，点击重试" }
        assertEquals(View.VISIBLE, panel.visibility)

        network.setActiveNetworkInfo(online)
        panel.performClick()
        assertEquals(View.GONE, panel.visibility)
        // Back online, a tap hides the panel and reloads once; the web view stays hidden until
        // progress reaches 100.
        assertEquals(reloads + 1, shadowOf(web).reloadInvocations)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        assertEquals(View.VISIBLE, web.visibility)
    }

    @Test
    fun theWebPageRoutesOpenTheirUrlAndBackAsksPagesOfTheStagingHost() {
        taskServer()
        val plain = page("/module_task/index", "http://127.0.0.1:1/plain")
        assertEquals("http://127.0.0.1:1/plain", shadowOf(web(plain)).lastLoadedUrl)
        // An ordinary url does not take the back key, so onBackPressed returns false.
        assertTrue(!plain.onBackPressed())

        val staged = page("/module_task/page", "http://staging-web.example/game")
        val web = web(staged)
        // On the staging host each back press sends the page a clickBack call and is consumed. The
        // answer "1" keeps the page, so the second press still reaches it; the answer "0" lets the
        // router go back.
        for (answer in listOf("1", "0")) {
            assertTrue(staged.onBackPressed())
            val ask = PageSide.received(web).last { it.optString("handlerName") == "clickBack" }
            assertTrue(KueRouter.currentFragment === staged)
            PageSide.send(web, JSONObject().put("responseId", ask.getString("callbackId")).put("responseData", answer))
        }
        AppHost.waitFor("back") { KueRouter.currentFragment !== staged }
    }
}
