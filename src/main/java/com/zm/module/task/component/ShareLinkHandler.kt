/*
 * Handles a bridge call from the web page. It parses data as JSON and reads four optional string
 * fields, each defaulting to empty. The link is shared only when url is non-empty, and the page
 * gets "1" if it was shared or "0" if not.
 */
package com.zm.module.task.component

import com.zm.module.share.ShareUntil

import org.json.JSONObject

import wendu.webviewjavascriptbridge.WVJBWebView

object ShareLinkHandler : WVJBWebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, wvjbResponseCallback: WVJBWebView.WVJBResponseCallback<Any>?) {
        // Null data becomes the text "null", and JSONObject rejects that with a JSONException.
        val jsonObject = JSONObject(data.toString())
        val title = if (jsonObject.has("title")) jsonObject.getString("title") else ""
        val summary = if (jsonObject.has("summary")) jsonObject.getString("summary") else ""
        val url = if (jsonObject.has("url")) jsonObject.getString("url") else ""
        val imgUrl = if (jsonObject.has("imgUrl")) jsonObject.getString("imgUrl") else ""

        if (url.length > 0) {
            ShareUntil.shareLink(url, title, summary, imgUrl)
            // A null response callback throws in either branch.
            wvjbResponseCallback!!.onResult("1")
        } else {
            wvjbResponseCallback!!.onResult("0")
        }
    }
}
