/*
 * Routes an openPage request by the url's form. Relative paths get a fixed host prefix and open in
 * the task page. URLs on the customer-service host open in CustomerServiceActivity, and any other
 * URL opens in the task page as given. No reply is sent.
 */
package com.zm.module.task.component

import android.content.Intent
import com.zm.common.router.KueRouter
import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

object OpenPageHandler : WVJBWebView.WVJBHandler<Any, Any> {
    override fun handler(
            data: Any?,
            jsCallback: WVJBWebView.WVJBResponseCallback<Any>?
    ) {
        val jsonObject = JSONObject(data.toString())
        // Without a url key nothing happens.
        if (jsonObject.has("url")) {
            val url = jsonObject.getString("url")
            // Anything not starting with "http" is treated as a path and appended to the fixed
            // host.
            if (!url.startsWith("http")) {
                KueRouter.push("/module_task/page", mapOf("url" to "http://test-h5.example" + url))
            } else if (url.startsWith("https://ykf-webchat.7moor.com")) {
                // Without a context the intent is built but never started.
                val intent = Intent(KueRouter.context, CustomerServiceActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("no_bar", false)
                KueRouter.context?.startActivity(intent)
            } else {
                KueRouter.push("/module_task/page", mapOf("url" to url))
            }
        }
    }
}
