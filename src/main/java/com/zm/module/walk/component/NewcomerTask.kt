/*
 * Fires the NEWCOMER event twice, one second apart, then fills the fragment's newcomer dialog with
 * the task's coin amount and entrance flag and queues it in the main dialog pool. Because it
 * suspends, it must be called from a coroutine, and it takes at least two seconds.
 */
package com.zm.module.walk.component

import androidx.core.content.edit
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.Kue
import com.zm.common.util.DialogPool
import com.zm.common.util.DialogPoolManager
import com.zm.module.walk.data.TaskEntity
import configs.getSp

suspend fun handleNewcomerTask(
    item: TaskEntity,
    fragment: WalkFragment
) {
    // Broadcast the newcomer event twice, one second apart
    for (i in 0..1) {
        LiveEventBus.get("NEWCOMER", Boolean::class.java).broadcast(true)
        kotlinx.coroutines.delay(1000)
    }
    // Dismissing first means an already-added dialog is not queued again while it is showing.
    if (fragment.mNewcomerDialog.isAdded) {
        fragment.mNewcomerDialog.dismissAllowingStateLoss()
    }
    // A null coin becomes an empty string, which skips saving NEWCOMER_COIN.
    fragment.mNewcomerDialog.coin = item.coin?.toString() ?: ""
    if (!fragment.mNewcomerDialog.coin.isNullOrEmpty()) {
        getSp(Kue.kue).edit {
            putString("NEWCOMER_COIN", fragment.mNewcomerDialog.coin)
        }
    }
    val fragmentManager = fragment.getFragmentManager()
    // Without a fragment manager the dialog is filled in but never queued.
    if (fragmentManager != null) {
        // newComerEntrance true gives task id motion, and false gives notice.
        fragment.mNewcomerDialog.taskid = if (fragment.newComerEntrance) "motion" else "notice"
        fragment.mNewcomerDialog.entrance = fragment.newComerEntrance
        val manager = DialogPoolManager.create("main")
        manager.put(DialogPool.PriorityDialog(
            fragment.mNewcomerDialog,
            "newcomer",
            fragmentManager,
            1
        ))
    }
}
