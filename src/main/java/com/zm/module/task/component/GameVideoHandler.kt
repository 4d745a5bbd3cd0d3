/*
 * Handles showGameVideo: it requests the in_game_video ad and observes it with
 * GameVideoAdObserver. That observer later reports the reward with the type read here.
 */
package com.zm.module.task.component

import ad.AdViewFactory
import ad.repository.AdConfigManager
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zm.common.util.ToastUtils
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

class GameVideoHandler constructor(private val fragment: Fragment,
                                                     val rootView: ViewGroup, val webview: WVJBWebView) : WVJBWebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, jsCallback: WVJBWebView.WVJBResponseCallback<Any>?) {
        try {
            // With a black config no ad is loaded and no reply is sent at all.
            if (AdConfigManager.hasBlackConfig()) return
            //封号不允许观看广告
            val jsonObject = JSONObject(data.toString())
            // The IntRef lets the observer and the reward callback read the type after this call
            // returns. It stays 0 when the data has no type.
            val type = Ref.IntRef()
            type.element = 0
            if (jsonObject.has("type")) {
                type.element = jsonObject.getInt("type")
            }
            ToastUtils.toast("正在加载视频")

            val rewarded_video = AdViewFactory.requestAd("in_game_video")
            // The observer follows the fragment's lifecycle. A null LiveData means no ad, yet the
            // page still gets "1".
            rewarded_video?.observe(fragment, GameVideoAdObserver(this, type))
            //留给前端的确认
            jsCallback?.onResult("1")
        } catch (e: Throwable) {
            e.printStackTrace()
            //留给前端的确认
            jsCallback?.onResult("0")
        }

    }
}
