/*
 * Shows a web page inside a tab. onCreateView builds one layout and keeps it for the life of the
 * fragment. It uses either a shared preloaded WVJBWebView that already shows the page, or the web
 * view declared in the layout. onActivityCreated then sets up that view, loads url, registers
 * bridge handlers and the error and progress views, and subscribes to coin and WeChat-binding
 * updates that refresh the page. The error panel and the web view take turns being visible, and
 * the lifecycle callbacks pass resume, pause and destroy on to the web view.
 */
package com.zm.module.task.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.google.android.material.appbar.AppBarLayout
import com.umeng.analytics.MobclickAgent
import com.zm.common.TabFragment
import com.zm.common.util.LogUtils
import com.zm.common.util.PreloadWebView
import com.zm.module.task.R

import helpers.EventTracker

import kotlin.jvm.JvmField

import livedata.WxBindStateLiveData
import livedata.CoinLiveDataHub

import service.ITaskFragment

import wendu.webviewjavascriptbridge.WVJBWebView

class ActiveFragment : TabFragment(), ITaskFragment {
    /**
     * Filled in by the router's Autowired injection. It is used both as the address to load and as
     * the substring that decides whether the preloaded view can be reused.
     */
    @Autowired
    @JvmField
    var url: String = ""

    private lateinit var groupView: ViewGroup
    private lateinit var webview: WVJBWebView
    /**
     * Passed to loadUrl. It is true for the layout's own view and copied from the preloader when
     * its view is reused.
     */
    private var reload: Boolean = true

    override fun getPageName() = "ll_page"

    override fun refresh() {
        // refresh can be called before onCreateView has assigned the web view, so it does nothing
        // until then.
        if (::webview.isInitialized) WVJBWebViewHelper.refreshWebView(webview)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation runs only once per fragment instance. Later view recreations return the same
        // groupView, so the page survives tab switches without reloading.
        if (!::groupView.isInitialized) {
            groupView = inflater.inflate(R.layout.fragment_task_active, container, false) as ViewGroup
            val layoutWebView = groupView.findViewById<WVJBWebView>(R.id.webview_real)
            webview = PreloadWebView.getInstance().getWebView(activity)
            // Reuse the preloaded web view when it already shows this page
            if (webview.url != null && webview.url.contains(url)) {
                // For example, a preloaded view at ".../active?x=1" is reused for url
                // ".../active". The layout's own web view is replaced, and the
                // ScrollingViewBehavior keeps the new view scrolling under the app bar.
                groupView.removeView(layoutWebView)
                val layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.behavior = AppBarLayout.ScrollingViewBehavior()
                groupView.addView(webview, layoutParams)
                reload = PreloadWebView.getInstance().isReload
            } else {
                webview = layoutWebView
                reload = true
            }
        }
        return groupView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        CoinLiveDataHub.observe(viewLifecycleOwner, Observer {
            WVJBWebViewHelper.refreshWebView(webview)
        })

        WxBindStateLiveData.observe(viewLifecycleOwner, Observer {
            // Only a resumed fragment reacts, so a binding result from elsewhere does not refresh
            // this page or show a toast while it is hidden.
            if (lifecycle.currentState != Lifecycle.State.RESUMED) return@Observer

            // An errorCode of 0 means the binding succeeded. Any other code shows its message only
            // when the router's current location is this page.
            if (it.errorCode == 0) {
                WVJBWebViewHelper.refreshWebView(webview)
                toast("绑定微信成功！")
            } else {
                if (router.currentLocation == "/module_task/active")
                    toast(it.errorMessage)
            }
        })

        val bundle = arguments
        // initWebView runs before loadUrl so the chrome client and settings already apply to the
        // first load.
        initWebView()
        WVJBWebViewHelper.loadUrl(webview, url, bundle, reload)
        if (bundle?.getBoolean("no_bar", false) == true) {
            requireView().findViewById<AppBarLayout>(R.id.app_bar).visibility = View.GONE
        }
        val view = requireView().findViewById<CoordinatorLayout>(R.id.root_view)
        WVJBWebViewHelper.registerHandler(this, webview, view, object: WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                LogUtils.tag("ActiveFragmentTag").d("url = ${request!!.url}")
                return super.shouldInterceptRequest(view, request)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only the page itself failing shows the error panel, not one of its pictures or scripts.
                if (request?.isForMainFrame != true) return
                LogUtils.tag("ActiveFragmentTag").d("showErrorView1")
                showErrorView()
            }

            // This older overload has no request to check, so every error it reports shows the
            // error panel.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                LogUtils.tag("ActiveFragmentTag").d("showErrorView2")
                showErrorView()
            }
        })

        val progressView = requireView().findViewById<ProgressView>(R.id.progressView)
        // Only a view that has loaded less than 80 shows the bar. A reused view already at 100
        // starts with the bar hidden.
        if (webview.progress < 80) {
            progressView.visibility = View.VISIBLE
        } else {
            progressView.visibility = View.GONE
        }
        initClicks()
    }

    private fun initClicks() {
        val view = requireView().findViewById<ConstraintLayout>(R.id.clNetError)
        view.setOnClickListener {
            EventTracker.track("user_action", listOf("null", "off_network_page_click", "null", "null"))
            // A retry with a connection hides the panel, shows the progress bar and refreshes the
            // page. The web view itself stays hidden until MyWebChromeClient sees progress reach
            // 100.
            if (utils.NetworkUtils.isNetworkConnected()) {
                requireView().findViewById<ConstraintLayout>(R.id.clNetError).visibility = View.GONE
                requireView().findViewById<ProgressView>(R.id.progressView)?.visibility = View.VISIBLE
                WVJBWebViewHelper.refreshWebView(webview)
            } else {
                    toast(R.string.tip_net_error)
            }
        }
    }

    private fun showErrorView() {
        EventTracker.track("user_action", listOf("null", "off_network_page_show", "null", "null"))
        requireView().findViewById<ConstraintLayout>(R.id.clNetError).visibility = View.VISIBLE
        // Hiding the page here is undone only by MyWebChromeClient, once the panel is hidden again
        // and a load completes.
        webview.visibility = View.GONE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSIONS_REQUEST_CODE -> toast(permissions.size.toString())
        }
    }

    override fun onBackPressed(): Boolean {
        if (::webview.isInitialized) {
            val webUrl = webview.url
            // Pages on this host handle back themselves through the clickBack bridge handler. A
            // reply of "0" makes the router go back. The method returns true at once, so the host
            // does not act on back while it waits for the page's answer.
            if (webUrl?.startsWith("http://staging-web.example") == true) {
                webview.callHandler("clickBack", null, object : WVJBWebView.WVJBResponseCallback<Any> {
                    override fun onResult(data: Any?) {
                        if (data == "0") router.back()
                    }
                })
                return true
            }
        }
        return false
    }

    private fun initWebView() {
        // With no context the fragment is detached, so the chrome client and settings are not
        // applied.
        if (context == null) {
            return
        }

        WVJBWebViewHelper.registerWebChromeClient(this, webview, MyWebChromeClient())

        val settings = webview.settings
        settings.allowFileAccess = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
    }

    override fun onResume() {
        super.onResume()
        if (::webview.isInitialized) {
            webview.onResume()
        }
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        if (::webview.isInitialized) {
            webview.onPause()
        }
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    // The web view lives in the kept layout, so it is destroyed with the fragment, not its view.
    override fun onDestroy() {
        super.onDestroy()
        if (::webview.isInitialized) {
            webview.destroy()
        }
    }

    private val PERMISSIONS_REQUEST_CODE = 1

    private inner class MyWebChromeClient: WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // At 100 the bar is hidden; otherwise it shows the new value. The view may already be
            // gone when a late callback arrives, so the lookups use safe calls.
            if (newProgress == 100) {
                this@ActiveFragment.view?.findViewById<ProgressView>(R.id.progressView)?.visibility = View.GONE
            } else {
                this@ActiveFragment.view?.findViewById<ProgressView>(R.id.progressView)?.progress = newProgress
            }

            // The web view is shown again only when three things hold: it was hidden by
            // showErrorView, the error panel has since been closed by a retry, and the load has
            // reached 100.
            if (webview.visibility == View.GONE) {
                val clNetError = requireView().findViewById<ConstraintLayout>(R.id.clNetError)
                if (clNetError.visibility == View.GONE) {
                    if (newProgress == 100) {
                        webview.visibility = View.VISIBLE
                    }
                }
            }
            super.onProgressChanged(view, newProgress)
        }
    }
}
