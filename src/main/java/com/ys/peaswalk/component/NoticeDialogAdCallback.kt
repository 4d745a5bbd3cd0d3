/*
 * Callback that shows a reward dialog at in_notice_dialog for the fragment when the coin amount is
 * positive; null or zero does nothing.
 */
package com.ys.peaswalk.component

import utils.NormalAdDialogUtils

internal class NoticeDialogAdCallback(private val fragment: MainFragment) : Function1<Int?, Unit> {
    override fun invoke(coin: Int?) {
        if (coin != null && coin > 0) {
            NormalAdDialogUtils.showRewardDialog(
                fragment,
                coin,
                dialogPosition = "in_notice_dialog"
            )
        }
    }
}
