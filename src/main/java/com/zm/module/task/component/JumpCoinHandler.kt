/*
 * Handles jumpCoin by storing the call data in WVJBWebViewHelper.jumpJsonObject and asking
 * GameViewModel for that level's coins. JumpCoinObserver then shows the result.
 */
package com.zm.module.task.component

import com.zm.module.task.viewmodel.GameViewModel
import kotlin.reflect.KProperty
import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

class JumpCoinHandler constructor(
        private val viewModel: Lazy<GameViewModel>, property: KProperty<*>
) : WVJBWebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, jsCallback: WVJBWebView.WVJBResponseCallback<Any>?) {
        try {
            WVJBWebViewHelper.jumpJsonObject = JSONObject(data.toString())
            // A missing level or non-JSON data throws, and the reply becomes "0".
            viewModel.value.requestJumpCoin(
                    WVJBWebViewHelper.jumpJsonObject.getInt("level")
            )
            //留给前端的确认
            jsCallback?.onResult("1")
        } catch (e: Throwable) {
            //留给前端的确认
            jsCallback?.onResult("0")
        }
    }
}
