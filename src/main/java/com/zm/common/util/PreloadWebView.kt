package com.zm.common.util

import androidx.fragment.app.FragmentActivity
import com.zm.common.BaseApplication
import wendu.webviewjavascriptbridge.WVJBWebView

/**
 * Keeps one web view to hand out to the task pages; a page takes it only when it already shows
 * that page's URL.
 */
class PreloadWebView private constructor() {
    private var webView: WVJBWebView? = null

    /** A page taken from the kept web view loads again, so it shows the latest state. */
    val isReload = true

    /** The kept web view, or a new one (kept from then on) when that is on a screen. */
    fun getWebView(activity: FragmentActivity?): WVJBWebView =
        webView?.takeIf { it.parent == null } ?: WVJBWebView(activity ?: BaseApplication.app).also { webView = it }

    companion object {
        private val instance = PreloadWebView()

        @JvmStatic
        fun getInstance() = instance
    }
}
