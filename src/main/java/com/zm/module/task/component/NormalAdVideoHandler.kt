/*
 * Handles showNormalAdVideo: it requests the ad at the position the page names.
 * NormalAdVideoObserver shows that ad and, on reward, calls the page handler named in callBack.
 */
package com.zm.module.task.component

import ad.AdViewFactory
import ad.repository.AdConfigManager
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zm.common.util.LogUtils
import com.zm.common.util.ToastUtils
import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

class NormalAdVideoHandler constructor(
    private val fragment: Fragment,
    val rootView: ViewGroup,
    val webview: WVJBWebView
) : WVJBWebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, jsCallback: WVJBWebView.WVJBResponseCallback<Any>?) {
        try {
            // With a black config the call returns without any reply.
            if (AdConfigManager.hasBlackConfig()) return
            val jsonObject = JSONObject(data.toString())
            // Both callBack and video_pos are required. A missing one throws, is logged below, and
            // the reply becomes "0".
            val callBack = jsonObject.getString("callBack")
            val video_pos = jsonObject.getString("video_pos")
            ToastUtils.toast("正在加载视频")
            val rewarded_video = AdViewFactory.requestAd(video_pos)
            // The observer follows the fragment's lifecycle, and a null LiveData skips it while
            // still replying "1".
            rewarded_video?.observe(
                fragment,
                NormalAdVideoObserver(this, callBack)
            )
            //留给前端的确认
            jsCallback?.onResult("1")
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtils.tag("showNormalAdVideo").i("Throwable=" + e)
            //留给前端的确认
            jsCallback?.onResult("0")
        }
    }
}
