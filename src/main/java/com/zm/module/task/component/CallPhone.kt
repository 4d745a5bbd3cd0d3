/*
 * Opens the phone dialler with a number the page supplies, then confirms to the page.
 */
package com.zm.module.task.component

import android.content.Intent
import android.net.Uri
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zm.common.router.KueRouter
import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

fun callPhone(
    rxPermissions: RxPermissions,
    data: Any?,
    jsCallback: WVJBWebView.WVJBResponseCallback<Any>?
) {
    // data must be a JSON object string, or this constructor throws before any reply is sent.
    val gameJsonObject = JSONObject(data.toString())
    val phone: String = if (gameJsonObject.has("phone")) {
        gameJsonObject.getString("phone")
    } else {
        ""
    }
    // A missing or empty phone skips the dialler, but the reply is still "1".
    if (phone.isNotEmpty()) {
        val intent = Intent()
            .setAction(Intent.ACTION_DIAL)
            .setData(Uri.parse("tel:$phone"))
        // NEW_TASK lets the start work when KueRouter.context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        KueRouter.context?.startActivity(intent)
    }
    //留给前端的确认
    jsCallback?.onResult("1")
}
