/*
 * Waits half a second in the caller's context, then launches a main-thread job that floats the
 * four coin views and both activity-coin views and flips the walk-coin button, keeping the
 * button's animators on the fragment.
 */
package com.zm.module.walk.component

import com.zm.module.walk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.ReverseButtonAnimUtils

suspend fun CoroutineScope.floatCoinsDelay(
    fragment: WalkFragment
) {
    kotlinx.coroutines.delay(500)
    // launch returns at once, so the function ends when the job is started, not when the
    // animations finish.
    launch(Dispatchers.Main) {
        fragment.floatAnim(fragment.requireView().findViewById(R.id.coin0))
        fragment.floatAnim(fragment.requireView().findViewById(R.id.coin1))
        fragment.floatAnim(fragment.requireView().findViewById(R.id.coin2))
        fragment.floatAnim(fragment.requireView().findViewById(R.id.coin3))
        fragment.floatAnim(fragment.requireView().findViewById(R.id.activity_coin))
        fragment.floatAnim(fragment.requireView().findViewById(R.id.activity_coin_text))
        // 翻转动画
        val btnAnim = ReverseButtonAnimUtils.startAnim(
            fragment.requireView().findViewById(R.id.btn_walk_coin)
        )
        fragment.btnAnimatorList.addAll(btnAnim)
    }
}
