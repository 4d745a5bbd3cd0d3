package com.zm.module.task.component

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zm.module.task.data.GameCoinEntity
import com.zm.module.task.viewmodel.GameViewModel
import org.json.JSONObject
import utils.NormalAdDialogUtils
import wendu.webviewjavascriptbridge.WVJBWebView

private val Fragment.gameViewModel: GameViewModel
    get() = ViewModelProvider(this).get(GameViewModel::class.java)

/**
 * Sets up the task pages' web views: loading, and the JS bridge. The page calls these handlers by
 * name through window.WebViewJavascriptBridge.callHandler(name, data, reply):
 * openPage, shareInvitePoster (InvitePosterObserver draws the poster), shareLink,
 * addCalendarReminder, getEquipmentInformation, showGameVideo, gameCoin, jumpCoin,
 * openMiniProgram, showNormalAdDialog, showNormalAdVideo, callPhone.
 */
object WVJBWebViewHelper {
    /** The last game call's data; the game dialog reads its level. */
    var gameJsonObject = JSONObject()

    /** The last jump call's data. */
    var jumpJsonObject = JSONObject()

    /** Loads the page unless the web view shows it already and need not reload; the arguments ride in the URL. */
    fun loadUrl(webview: WVJBWebView, url: String, bundle: Bundle?, reload: Boolean) {
        if (reload) webview.loadUrl(url)
    }

    fun refreshWebView(webview: WVJBWebView) = webview.reload()

    fun registerWebChromeClient(fragment: Fragment, webview: WVJBWebView, client: WebChromeClient) {
        webview.webChromeClient = client
    }

    fun registerHandler(fragment: Fragment, webview: WVJBWebView, rootView: ViewGroup, client: WebViewClient) {
        webview.webViewClient = client
        val viewModel = lazy { fragment.gameViewModel }
        val property = Fragment::gameViewModel
        val rxPermissions = RxPermissions(fragment.requireActivity())
        webview.registerHandler("openPage", OpenPageHandler)
        webview.registerHandler("shareInvitePoster", WVJBWebView.WVJBHandler<Any, Any> { _, callback ->
            viewModel.value.requestShareQrcode()
            callback?.onResult("1")
        })
        webview.registerHandler("shareLink", ShareLinkHandler)
        webview.registerHandler("addCalendarReminder", CalendarReminderHandler)
        webview.registerHandler("getEquipmentInformation", EquipmentInformationHandler)
        webview.registerHandler("showGameVideo", GameVideoHandler(fragment, rootView, webview))
        webview.registerHandler("gameCoin", GameCoinHandler(viewModel, property, fragment, webview))
        webview.registerHandler("jumpCoin", JumpCoinHandler(viewModel, property))
        webview.registerHandler("openMiniProgram", OpenMiniProgramHandler(webview))
        webview.registerHandler("showNormalAdDialog", NormalAdDialogHandler(fragment, viewModel, property, webview))
        webview.registerHandler("showNormalAdVideo", NormalAdVideoHandler(fragment, rootView, webview))
        webview.registerHandler("callPhone", WVJBWebView.WVJBHandler<Any, Any> { data, callback ->
            callPhone(rxPermissions, data, callback)
        })
        viewModel.value.shareQrcode.observe(fragment, InvitePosterObserver(webview))
        viewModel.value.jumpCoin.observe(fragment, JumpCoinObserver(fragment, viewModel, property, webview))
        viewModel.value.gameCoin.observe(fragment, GameCoinObserver(fragment, viewModel, property, webview))
    }

    /** The coins a game level earned; a lost level (no coins) may still earn them with a video. */
    fun showGameAdDialog(fragment: Fragment, coin: GameCoinEntity?, viewModel: GameViewModel, webview: WVJBWebView) {
        if (coin != null) return NormalAdDialogUtils.showRewardDialog(fragment, coin.coin, title = "闯关成功")
        NormalAdDialogUtils.showRewardDialog(fragment, 0, 1, "闯关失败", "看视频领金币", "in_game_video", "game_ad") {
            viewModel.requestGameCoin(gameJsonObject.getInt("level"))
        }
    }

    /** The coins a jump level earned. */
    fun showJumpAdDialog(fragment: Fragment, coin: GameCoinEntity?, viewModel: GameViewModel, webview: WVJBWebView) {
        if (coin != null) NormalAdDialogUtils.showRewardDialog(fragment, coin.coin, title = "恭喜获得")
    }

    /**
     * The page's coin dialog, from its JSON: coin, title, and optionally double_text with video_pos
     * (a video that gives the coins again, after which the page's callBack handler gets them).
     */
    fun showNormalAdDialog(fragment: Fragment, data: String, viewModel: GameViewModel,
                           jsCallback: WVJBWebView.WVJBResponseCallback<Any>?, webview: WVJBWebView) {
        val json = JSONObject(data)
        val doubleText = json.optString("double_text")
        NormalAdDialogUtils.showRewardDialog(fragment, json.getInt("coin"), if (doubleText.isEmpty()) 0 else 1,
            json.optString("title"), doubleText, json.optString("video_pos"), "web_ad") { coin ->
            json.optString("callBack").takeIf { it.isNotEmpty() }?.let { webview.callHandler(it, coin) }
        }
    }
}
