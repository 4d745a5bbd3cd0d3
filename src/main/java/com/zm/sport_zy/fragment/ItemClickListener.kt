/*
 * Forwards a click on a clock item to the host fragment's view model, clocking in that item's id.
 */
package com.zm.sport_zy.fragment

import android.view.View
import com.zm.sport_zy.bean.ClockEntity

internal class ItemClickListener(
    private val binder: ClockAdapterBinder,
    private val itemData: ClockEntity
) : View.OnClickListener {
    override fun onClick(v: View) {
        binder.fragment.viewModelOf().clockIn(itemData.id)
    }
}
