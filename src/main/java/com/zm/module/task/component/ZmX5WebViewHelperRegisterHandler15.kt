/*
 * Handles a bridge call that asks to share a link. The payload's string form is parsed as JSON,
 * and any missing title, summary, url or imgUrl field becomes an empty string before
 * ShareUntil.shareUrl is called. The callback gets "1" when a url was present and shared, and "0"
 * otherwise. A payload that is not valid JSON throws JSONException before any reply.
 */
package com.zm.module.task.component

import com.zm.module.share.ShareUntil

import org.json.JSONObject

internal object ZmX5WebViewHelperRegisterHandler15 : ZmX5WebView.WVJBHandler<Any, Any> {
    override fun handler(t: Any, wvjbResponseCallback: ZmX5WebView.WVJBResponseCallback<Any>) {
        val data = JSONObject("$t")
        val title: String = if (data.has("title")) {
            data.getString("title")
        } else {
            ""
        }
        val summary: String = if (data.has("summary")) {
            data.getString("summary")
        } else {
            ""
        }
        val url: String = if (data.has("url")) {
            data.getString("url")
        } else {
            ""
        }
        val imgUrl: String = if (data.has("imgUrl")) {
            data.getString("imgUrl")
        } else {
            ""
        }
        if (url.length > 0) {
            ShareUntil.shareUrl(url, title, summary, imgUrl)
            wvjbResponseCallback.onResult("1")
        } else {
            wvjbResponseCallback.onResult("0")
        }
    }

}
