/*
 * Passes the page's showNormalAdDialog data to WVJBWebViewHelper.showNormalAdDialog, which parses
 * it and shows the coin dialog.
 */
package com.zm.module.task.component

import androidx.fragment.app.Fragment
import com.zm.module.task.viewmodel.GameViewModel
import kotlin.reflect.KProperty
import wendu.webviewjavascriptbridge.WVJBWebView

class NormalAdDialogHandler constructor(
        private val fragment: Fragment,
        private val viewModel: Lazy<GameViewModel>, property: KProperty<*>,
        private val webview: WVJBWebView
) : WVJBWebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, jsCallback: WVJBWebView.WVJBResponseCallback<Any>?) {
        try {
            WVJBWebViewHelper.showNormalAdDialog(fragment, data.toString(), viewModel.value, jsCallback, webview)
            // "1" is sent as soon as the dialog is shown, not when it closes. Non-JSON data or a
            // missing coin key gives "0".
            jsCallback?.onResult("1")
        } catch (e: Throwable) {
            //留给前端的确认
            jsCallback?.onResult("0")
        }
    }
}
