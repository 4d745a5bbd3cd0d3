/*
 * Serves as the base class for tab fragments that host a video page. It times each visible viewing
 * span and reports it in seconds, passes lifecycle and hidden-state changes on to a child fragment
 * that subclasses supply, reloads the king dialog on several triggers, and can request an
 * interstitial ad. The timer is held in videoTime, where 0 means no span is running. isVideoPage
 * and hotStartKingConfigFlag carry state between callbacks, so the timing and dialog calls depend
 * on the order onVisible, onResume, onPause, onHidden and onStop fire in.
 */
package com.ys.peaswalk.component

import ad.AdPoolFactory
import ad.AdViewFactory
import ad.repository.AdInfo
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.HotStartBridge
import app.MyApplication
import com.gl.module.walk.kingdialog.KingDialogManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kwad.sdk.api.proxy.app.BaseFragmentActivity
import com.umeng.analytics.MobclickAgent
import com.zm.common.BaseActivity
import com.zm.common.TabFragment
import com.zm.common.util.LogUtils
import com.zm.module.walk.worker.SysNotifyWorkerManager
import configs.Constants
import datareport.DataReporter
import livedata.CoinLiveDataHub
import manager.ActivityTracker

/**
 * 视频页面 Fragment 的公共基类
 */
abstract class BaseVideoFragment : TabFragment() {
    /**
     * Start time in milliseconds of the current viewing span. It is set by onResume, onVisible and
     * onResumeKsView, and reset to 0 by uploadVideoTime, which uses 0 to skip reporting a span
     * twice.
     */
    private var videoTime: Long = 0
    var mCurrentVideoSum = -1
    /**
     * Set true in onVisible and false in onHidden, so onResume and onPause only time the span
     * while this tab is the one shown.
     */
    private var isVideoPage = true

    // onResume 时置为 true，onStop 时置为 false
    var hotStartKingConfigFlag = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        KingDialogManager.getInstance()
            .load(this)
    }

    /**
     * Runs once per fragment, so initDrawWidget, the notify worker and the observers are each set
     * up a single time.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        LogUtils.debug(TAG, "${pageName}onFragmentFirstVisible")

        updateVideoType()
        initDrawWidget()
        context?.let {
            SysNotifyWorkerManager(it).start()
        }
        // Observers are bound to this fragment's lifecycle and registered only here, so they are
        // never added twice.
        createObservers()
    }

    abstract fun getVideoFragment(): Fragment?
    abstract fun initDrawWidget()


    private fun createObservers() {
        CoinLiveDataHub.observe(this, androidx.lifecycle.Observer {
            KingDialogManager.getInstance().load(this)
        })

        LiveEventBus.get(
            "key_myapplication_qid_change", Boolean::class.java
        ).observeSticky(this, Observer<Boolean> {
            LogUtils.tag("qidChange").i("WalkFragment qid changed  KingDialog")
            KingDialogManager.getInstance().load(this)
        })

        LiveEventBus.get(
            "play_video", Boolean::class.java
        ).observe(this, Observer<Boolean> {

            // The child fragment is only told it is shown again while this fragment is itself
            // visible.
            if (isVisible) {
                getVideoFragment()?.onHiddenChanged(false)
            }
            LogUtils.debug("Tag101", "currentState=${lifecycle.currentState},isVisible=${isVisible}")
        })
    }

    override fun onResume() {
        super.onResume()
        val tag = "Tag110"
        LogUtils.debug(tag, "${pageName}onResume")

        // VIDEO_TYPE 1 is left out of all timing here and in onPause, onVisible and onHidden.
        if (isVideoPage && Constants.VIDEO_TYPE != 1) {
            videoTime = System.currentTimeMillis()
            LogUtils.debug(tag, "onResume videoTime=$videoTime")
        }
        hotStartKingConfigFlag = true
        MobclickAgent.onPageStart(javaClass.simpleName)
        getVideoFragment()?.onResume()
        // While the hosting activity reports a hot start, the child gets onHiddenChanged(true)
        // right after its onResume.
        if (activity is HotStartBridge) {
            if ((activity as HotStartBridge).inHotState()) {
                getVideoFragment()?.onHiddenChanged(true)
            }
        }
    }

    open fun updateVideoType() {
        LogUtils.debug(TAG, "pageName=$pageName,VideoType=${Constants.VIDEO_TYPE}")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.debug(TAG, "${pageName}onPause")
        if (isVideoPage && Constants.VIDEO_TYPE != 1) {
            // Closes the span opened in onResume or onVisible.
            uploadVideoTime()
        }
        MobclickAgent.onPageEnd(javaClass.simpleName)
        getVideoFragment()?.onPause()
    }

    override fun onVisible() {
        super.onVisible()
        val tag = "Tag110"
        updateVideoType()
        isVideoPage = true
        DataReporter.startVideoSession()
        if (Constants.VIDEO_TYPE != 1) {
            videoTime = System.currentTimeMillis()
            LogUtils.debug(tag, "${pageName}onVisible videoTime=$videoTime")
        }
        // Types 0 and 1 report "ks_s" and any other type reports "sp_s". For example, VIDEO_TYPE 2
        // gives "sp_s", and "zq_s" is reported every time.
        val subEn = if (Constants.VIDEO_TYPE == 0 || Constants.VIDEO_TYPE == 1)
            "ks_s"
        else
            "sp_s"
        DataReporter.reportEvent(subEn)
        DataReporter.reportEvent("zq_s")

        // The dialog loads only while the app is in the foreground and between onResume and
        // onStop, when the flag is true.
        if (!MyApplication.isInBackground() && hotStartKingConfigFlag) {
            KingDialogManager.getInstance()
                .load(this)
        }
    }

    override fun onHidden() {
        super.onHidden()
        val tag = "Tag110"
        LogUtils.debug(tag, "onHidden")
        isVideoPage = false
        if (Constants.VIDEO_TYPE != 1) {
            uploadVideoTime()
        }
    }

    private fun uploadVideoTime() {
        // Example: a videoTime of 10000 and a current time of 75500 give a usetime of 65500, which
        // is reported as "65" because integer division drops the remainder. Resetting to 0 makes a
        // second call a no-op.
        if (videoTime != 0L) {
            val usetime = System.currentTimeMillis() - videoTime
            LogUtils.debug("Tag110", "上报 usetime=${usetime / 1000}秒")
            DataReporter.reportValue("user_v_t", "" + usetime / 1000)
            videoTime = 0
        }
    }

    override fun onStop() {
        super.onStop()
        hotStartKingConfigFlag = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        getVideoFragment()?.onHiddenChanged(hidden)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This runs after super, so the null replaces anything super stored under this key.
        outState.putParcelable("android:support:fragments", null)
    }

    /**
     * Only logs the current top activity and inserts nothing.
     */
    fun addKsDjView() {
        val activity = ActivityTracker.getInstance()?.topActivity
        LogUtils.debug(TAG, "$pageName" + "开始插入view" + activity?.javaClass?.name)
    }

    fun onResumeKsView() {
        //判断一下是否是短剧详情页面
        if (isKsVideoDetailActivity()) {
            LogUtils.debug(TAG, "onResumeKsView")

            //计时器未运行时才开始计时
            if (videoTime == 0L) {
                // A span started here is closed by onStopKsView once an app activity is back on
                // top, or by onPause or onHidden.
                videoTime = System.currentTimeMillis()
            }
        }
    }

    fun onPauseKsView() {
        LogUtils.debug(TAG, "onPauseKsView")
    }

    fun onStopKsView() {
        LogUtils.debug(TAG, "onStopKsView")
        // Reports only when the top activity is an app BaseActivity, that is, after leaving the
        // SDK detail screen.
        if (isAppActivity()) {
            uploadVideoTime()
        }
    }

    fun onDestroyKsView() {
        LogUtils.debug(TAG, "onDestroyKsView")
    }

    fun removeKsDjView() {
        if (isAppActivity()) {
            LogUtils.debug(TAG, "removeKsDjView")
        }
    }

    private fun isKsVideoDetailActivity(): Boolean {
        val activity = ActivityTracker.getInstance()?.topActivity
        // True only for the two SDK detail activities, so onResumeKsView starts timing on those
        // screens alone.
        return activity is BaseFragmentActivity.EpisodeDetailActivity || activity is BaseFragmentActivity.ProfileVideoDetailActivity
    }

    private fun isAppActivity(): Boolean {
        val activity = ActivityTracker.getInstance()?.topActivity
        return activity is BaseActivity
    }

    companion object {
        const val TAG = "VideoFragment"
    }


    /**
     * 加载插屏广告
     */
    fun requestVideoChaPinAd(view: ViewGroup) {
        LogUtils.debug(TAG, "$pageName" + "开始加载插屏in_recycle_chaping")

        val activity = ActivityTracker.getInstance()?.topActivity

        // When an SDK activity is on top, the ad is attached to that activity's content root and
        // observed with its lifecycle, and the view argument is ignored. Otherwise the given view
        // and this fragment's lifecycle are used.
        val isActivityAd = activity is BaseFragmentActivity
        if (isActivityAd) {
            val viewAd: ViewGroup? = activity.findViewById(android.R.id.content)
            // Without a content root, no ad is requested at all.
            if (viewAd != null) {
                AdViewFactory.requestAd("in_recycle_chaping").observe(activity as LifecycleOwner, object : Observer<AdInfo> {
                    override fun onChanged(adInfo: AdInfo?) {
                        if (adInfo != null && adInfo.success) {
                            val adView = AdPoolFactory.loadAd(adInfo, viewAd)
                            adView?.onAdClose {
                                LogUtils.debug(TAG, "$pageName" + "插屏广告关闭")
                            }
                        } else {
                            // 广告加载失败
                            LogUtils.debug(
                                TAG,
                                "$pageName" + "插屏广告加载失败success=${adInfo?.success}" + "==sspName=${adInfo?.sspName}" + "==session=${adInfo?.session}"
                            )
                        }
                    }
                })
            }
        } else {
            // An ad that fails to load or returns no data is only logged, and nothing is shown.
            AdViewFactory.requestAd("in_recycle_chaping").observe(this, object : Observer<AdInfo> {
                override fun onChanged(adInfo: AdInfo?) {
                    if (adInfo != null && adInfo.success) {
                        val adView = AdPoolFactory.loadAd(adInfo, view)
                        adView?.onAdClose {
                            LogUtils.debug(TAG, "$pageName" + "插屏广告关闭")
                        }
                    } else {
                        // 广告加载失败
                        LogUtils.debug(
                            TAG,
                            "$pageName" + "插屏广告加载失败success=${adInfo?.success}" + "==sspName=${adInfo?.sspName}" + "==session=${adInfo?.session}"
                        )
                    }
                }
            })
        }
    }

}
