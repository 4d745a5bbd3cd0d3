/*
 * Runnable that builds the exchange dialog from the entity's coin value with page type 101 and
 * makes it non-cancelable. It then queues the dialog in the "main" dialog pool at priority 1. When
 * the fragment has no fragment manager, nothing is queued.
 */
package com.gl.module.walk.kingdialog

import androidx.fragment.app.Fragment

import com.zm.common.util.DialogPool
import com.zm.common.util.DialogPoolManager
import com.zm.module.walk.data.KingDialogEntity

import component.ExchangeDialog

/**
 * 显示兑换成功Dialog
 */
internal class ShowExchangeDialogRunnable(private val operateEntity: KingDialogEntity, private val fragment: Fragment) : Runnable {

	override fun run() {
		ExchangeDialog.getInstance().apply {
			setCoin(operateEntity.coin)
			setPageType(101)
		}.apply {
			setCancelable(false)
		}.let {
			fragment.fragmentManager?.let { fm ->
				DialogPoolManager.create("main").put(DialogPool.PriorityDialog(it, "NormalAdDialog", fm, 1))
			}
		}
	}
}
