/*
 * Opens a mini program for the page. When the page also gave an id, it reports success back to the
 * page and records an event.
 */
package com.zm.module.task.component

import com.zm.module.share.ShareUntil
import helpers.EventTracker
import kotlin.collections.listOf
import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

class OpenMiniProgramHandler constructor(private val webview: WVJBWebView) : WVJBWebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, jsCallback: WVJBWebView.WVJBResponseCallback<Any>?) {
        // id, appId and path are all required. A missing key throws out of the handler, and no
        // reply is sent on any path.
        val jsonObject = JSONObject(data.toString())
        val id = jsonObject.getString("id")
        val appId = jsonObject.getString("appId")
        val path = jsonObject.getString("path")
        ShareUntil.openMiniProgram(appId, path)
        // An empty id still opens the mini program, but skips the openAutoDownloadSuccess call and
        // the event.
        if (id.isNotEmpty()) {
            webview.callHandler("openAutoDownloadSuccess", id)
            EventTracker.track("user_action",
                    listOf("null", "huanxing_wechatmini", "null", "null", appId))
        }
    }
}
