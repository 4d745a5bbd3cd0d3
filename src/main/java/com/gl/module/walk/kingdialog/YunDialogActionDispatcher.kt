/*
 * Turns a dialog entity's dialog_type into an action. Type 1 requests coins at once, while 2 and 3
 * first show an interstitial or a video ad and request coins in its callback. Type 4 navigates and
 * type 5 starts a download; any other type does nothing. The coin request's outcome is posted to a
 * main-looper handler as either the exchange dialog or an error toast. One shared instance is
 * exposed through instance.
 */
package com.gl.module.walk.kingdialog

import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment

import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import com.zm.common.util.LogUtils
import com.zm.common.util.ToastUtils
import com.zm.module.walk.R
import com.zm.module.walk.data.KingDialogEntity

import component.XYScrollView

import configs.getErrorMessage
import configs.getHttp

import service.OnBottomNavigationSelected

import utils.NormalAdDialogUtils
import utils.download.DownloadEntrance

/**
 * 王者弹窗操作分发器
 */
class YunDialogActionDispatcher {

    /**
     * Bound to the main looper, so runnables posted from the HTTP callback run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun clearCallbacks() {
        // A null token removes every pending callback, so queued dialogs or toasts that have not
        // run yet are dropped.
        handler.removeCallbacksAndMessages(null)
    }

    fun dispatch(fragment: BaseFragment, config: KingDialogEntity) {
        LogUtils.tag("KingDialog ").i("dispatcher ：type=${config.dialog_type} url=${config.page_url}")
        when (config.dialog_type) {
            //直接加金币并弹窗
            1 -> {
                addCoinAndShowAdDialog(fragment, config)
            }
            //插屏广告后加金币
            2 -> {
                // The ad needs the fragment's sv_xy scroll view; view!! throws if the fragment has
                // no view.
                NormalAdDialogUtils.showInterstitialAd(fragment, fragment.view!!.findViewById<XYScrollView>(R.id.sv_xy), "in_kpop_chaping") {
                    addCoinAndShowAdDialog(fragment, config)
                }
            }
            //视频广告后加金币
            3 -> {
                NormalAdDialogUtils.showVideoAd(fragment, fragment.view!!.findViewById<XYScrollView>(R.id.sv_xy), "in_kpop_video") {
                    addCoinAndShowAdDialog(fragment, config)
                }
            }
            //页面跳转
            4 -> {
                val url = config.page_url

                if (url.endsWith("/index")) {
                    //跳转一级tab
                    (KueRouter.service("/main/service") as? OnBottomNavigationSelected)?.switchFragment(url)
                } else {
                    if (url.startsWith("http")) {
                        //网页链接，在内置页面打开
                        KueRouter.push("/module_task/page", mapOf(
                            "url" to url
                        ))
                    } else {
                        //协议链接
                        KueRouter.pushUri(url)
                    }
                }
            }
            //下载
            5 -> {
                fragment.context?.let {
                    val downloadEntrance = DownloadEntrance()
                    downloadEntrance.handleDownloadUrl(it, 5, config.page_url, "", "", 0)
                }
            }
        }
    }

    /**
     * The text is cut at the first '?', so "a/b?x=1&y=2" becomes "a/b"; without a '?' the input is
     * returned unchanged.
     */
    private fun stripQuery(uri: String): String {
        return if (uri.contains("?")) {
            uri.substring(0, uri.indexOf("?"))
        } else {
            uri
        }
    }

    /**
     * 请求增加金币，并弹出兑换弹窗
     */
    private fun addCoinAndShowAdDialog(fragment: Fragment, operateEntity: KingDialogEntity) {
        Kue.kue.getHttp().post {
            setUrl("walk/strategy_dialog/send_ci")
            setData(mapOf(
                "dialog_id" to operateEntity.id,
                "coin" to operateEntity.coin,
                "coin_id" to operateEntity.coin_id
            ))
            then {
                // A null error message is treated as success.
                if (it.getErrorMessage() == null) {
                    handler.post(ShowExchangeDialogRunnable(operateEntity, fragment))
                } else {
                    handler.post(ShowErrorToastRunnable(it))
                }
            }
            catch { ToastUtils.toast("未知的错误原因，请稍后重试") }
        }
    }

    companion object {
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { YunDialogActionDispatcher() }
        val instance get() = instanceLazy
    }
}
