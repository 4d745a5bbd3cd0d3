package com.zm.common.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.util.PriorityQueue

/**
 * Shows dialogs one at a time: a dialog put while another is showing waits, and the waiting one of
 * the highest priority shows when the current one is gone.
 */
class DialogPool {

    class PriorityDialog(val dialog: DialogFragment, val tag: String, val fm: FragmentManager, val priority: Int)

    private val waiting = PriorityQueue<PriorityDialog>(4, compareByDescending { it.priority })
    private var showing: PriorityDialog? = null

    /** Shows the waiting dialog of the highest priority, if none is showing. */
    fun start() = showNext()

    fun put(dialog: PriorityDialog) {
        waiting.add(dialog)
        showNext()
    }

    internal fun clear() {
        waiting.clear()
    }

    private fun showNext() {
        if (showing != null) return
        val next = waiting.poll() ?: return
        if (next.fm.isDestroyed || next.fm.isStateSaved) return showNext()
        showing = next
        next.dialog.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onGone() {
                showing = null
                showNext()
            }
        })
        next.dialog.show(next.fm, next.tag)
    }
}

object DialogPoolManager {
    private val pools = mutableMapOf<String, DialogPool>()

    /** The pool of this name, made on first use. */
    fun create(name: String): DialogPool = pools.getOrPut(name) { DialogPool() }

    fun destroy(name: String) {
        pools.remove(name)?.clear()
    }
}
