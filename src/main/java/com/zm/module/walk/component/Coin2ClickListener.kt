/*
 * Handles a tap on a coin bubble. It reports the click, hides the bubble and requests a rewarded
 * video ad, and once the ad loads into the sv_xy scroll view and pays out, it credits the bubble's
 * coins through the fragment's view model.
 */
package com.zm.module.walk.component

import ad.AdPoolFactory
import ad.AdViewFactory
import ad.repository.AdConfigManager
import android.view.View
import com.zm.common.util.ToastUtils
import com.zm.module.walk.R
import component.XYScrollView

/**
 * request ad onclick listener
 */
internal class Coin2ClickListener(private val fragment: WalkFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.bubbleReport("dd_qipaolx_click")
        // Returning here skips the toast and the hiding, so the bubble stays visible.
        if (AdConfigManager.hasBlackConfig()) return
        ToastUtils.toast("正在加载视频")
        it.visibility = View.INVISIBLE
        AdViewFactory.requestAd("in_qipao_video2")?.observe(fragment, { adInfo ->
            if (null != adInfo) {
                if (fragment.requireView().findViewById<XYScrollView>(R.id.sv_xy) != null) {
                    if (adInfo.success) {
                        AdPoolFactory.loadAd(adInfo, fragment.requireView().findViewById(R.id.sv_xy))?.onReward {
                            // The clicked view's tag holds its index as text, and toInt throws if
                            // the tag is not a number.
                            val position = it.tag.toString().toInt()
                            val coinList = fragment.viewModel.coinList.value
                            // A missing list or an out-of-range index credits 0, so index 3 with a
                            // two-item list gives 0.
                            val coin = if (position < (coinList?.size ?: 0)) coinList?.get(position)?.coin ?: 0 else 0
                            fragment.viewModel.addCoin(position, coin)
                        }

                    }
                }
            }
        })
    }
}
