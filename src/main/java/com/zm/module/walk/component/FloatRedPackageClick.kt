/*
 * Handles a tap on the floating red packet by tracking and reporting the click, hiding the view
 * and requesting a rewarded video ad. On reward it credits that packet's coins through
 * addFloatCoin. When hasBlackConfig is true, nothing after the two reports runs.
 */
package com.zm.module.walk.component

import ad.AdPoolFactory
import ad.AdViewFactory
import ad.repository.AdConfigManager
import android.view.View
import com.zm.common.util.ToastUtils
import com.zm.module.walk.R
import component.XYScrollView
import datareport.DataReporter
import helpers.EventTracker

/**
 * Float redPackage click listener
 */
internal class FloatRedPackageClick(private val fragment: WalkFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        EventTracker.track(
            "user_action",
            listOf("ddhd", "ddhd_click_floating_redpacket", "null", "null")
        )
        DataReporter.reportEvent("f_c")
        if (AdConfigManager.hasBlackConfig()) return
        ToastUtils.toast("正在加载视频")
        it.visibility = View.INVISIBLE
        // A null value, an unsuccessful ad or a missing sv_xy view leaves the packet hidden and
        // credits nothing.
        AdViewFactory.requestAd("in_ddhongbao_video")?.observe(fragment, { adInfo ->
            if (null != adInfo) {
                if (fragment.requireView().findViewById<XYScrollView>(R.id.sv_xy) != null) {
                    if (adInfo.success) {
                        AdPoolFactory.loadAd(
                            adInfo,
                            fragment.requireView().findViewById(R.id.sv_xy)
                        )?.onReward {
                            // The tapped view's tag must hold its index in the packet list as
                            // numeric text.
                            val position = it.tag.toString().toInt()
                            // Unlike the coin bubble, the index is not compared with the list
                            // size, and only a null packet, list or coin falls back to 0.
                            val coin = fragment.viewModel.floatRedPackage.value?.list?.get(position)?.coin ?: 0
                            fragment.viewModel.addFloatCoin(
                                position,
                                coin
                            )
                        }

                    }
                }
            }
        })
    }
}
