/*
 * Once the in-game video ad result succeeds, shows the ad in the handler's root view. On reward,
 * it tells the page through VideoAdRewardCallback.
 */
package com.zm.module.task.component

import ad.AdPoolFactory
import ad.repository.AdInfo
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

internal class GameVideoAdObserver(val owner: GameVideoHandler, val type: Ref.IntRef) : Observer<AdInfo> {
    override fun onChanged(result: AdInfo?) {
        if (result != null && result.success) {
            val adviews = AdPoolFactory.loadAd(result, owner.rootView)
            adviews?.onReward(VideoAdRewardCallback(this))
        }
    }
}
