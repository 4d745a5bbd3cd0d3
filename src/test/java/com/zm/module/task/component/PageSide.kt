package com.zm.module.task.component

import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/**
 * The page's side of the JS bridge in the Robolectric host, which runs no JS: it sends messages in
 * through the bridge's JS interface and reads every message the bridge sends the page.
 */
@Implements(WebView::class)
class PageSide : ShadowWebView() {
    private val scripts = mutableListOf<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        super.evaluateJavascript(script, callback)
    }

    companion object {
        private const val PREFIX = "WebViewJavascriptBridge._handleMessageFromJava("

        /** Sends the page's message in, as the page's script does, and runs what it causes. */
        fun send(web: WebView, message: JSONObject) {
            val bridge = shadowOf(web).getJavascriptInterface("WVJBInterface")
            bridge.javaClass.getMethod("notice", String::class.java).apply { isAccessible = true }.invoke(bridge, message.toString())
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Calls a handler by name, with a reply callback unless [reply] is false. */
        fun call(web: WebView, handler: String, data: Any?, reply: Boolean = true) =
            send(web, JSONObject().put("handlerName", handler).put("data", data).apply { if (reply) put("callbackId", "cb_$handler") })

        /** Every message sent to the page so far. */
        fun received(web: WebView): List<JSONObject> = Shadow.extract<PageSide>(web).scripts
            .also { shadowOf(Looper.getMainLooper()).idle() }.toList().filter { it.startsWith(PREFIX) }.map { JSONObject(it.removePrefix(PREFIX).removeSuffix(")")) }

        /** The reply to the last call of this handler. */
        fun reply(web: WebView, handler: String): Any? =
            received(web).lastOrNull { it.optString("responseId") == "cb_$handler" }?.opt("responseData")
    }
}
