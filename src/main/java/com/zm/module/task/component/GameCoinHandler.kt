/*
 * Handles the gameCoin call. A won level asks GameViewModel for that level's coins, and a lost one
 * shows the game dialog offering a video. The call data is kept in
 * WVJBWebViewHelper.gameJsonObject so the dialog's retry can read the level later.
 */
package com.zm.module.task.component

import androidx.fragment.app.Fragment
import com.zm.module.task.viewmodel.GameViewModel
import kotlin.reflect.KProperty
import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

class GameCoinHandler constructor(private val viewModel: Lazy<GameViewModel>,
                                                     property: KProperty<*>, private val fragment: Fragment, private val webview: WVJBWebView) : WVJBWebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, jsCallback: WVJBWebView.WVJBResponseCallback<Any>?) {
        try {
            // This is stored before the branch so that a retry from the failure dialog reads this
            // call's level.
            WVJBWebViewHelper.gameJsonObject = JSONObject(data.toString())
            // isSuccess, and level when it is true, must be present. A missing key throws and the
            // reply becomes "0".
            if (WVJBWebViewHelper.gameJsonObject.getBoolean("isSuccess")) {
                viewModel.value.requestGameCoin(WVJBWebViewHelper.gameJsonObject.getInt("level"))
            } else {
                WVJBWebViewHelper.showGameAdDialog(fragment, null, viewModel.value, webview)
            }
            //留给前端的确认
            jsCallback?.onResult("1")
        } catch (e: Throwable) {
            //留给前端的确认
            jsCallback?.onResult("0")
        }

    }
}
