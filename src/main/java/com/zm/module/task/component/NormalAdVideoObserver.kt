/*
 * Shows the loaded ad in the handler's root view only when the result succeeded. A null or failed
 * result does nothing.
 */
package com.zm.module.task.component

import ad.AdPoolFactory
import ad.repository.AdInfo
import androidx.lifecycle.Observer

internal class NormalAdVideoObserver(val owner: NormalAdVideoHandler, val callBack: String) : Observer<AdInfo> {
    override fun onChanged(result: AdInfo?) {
        if (result != null && result.success) {
            val adviews = AdPoolFactory.loadAd(result, owner.rootView)
            adviews?.onReward(NormalAdRewardCallback(this))
        }
    }
}
