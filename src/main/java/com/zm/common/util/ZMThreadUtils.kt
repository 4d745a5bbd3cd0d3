package com.zm.common.util

import android.os.Handler
import android.os.HandlerThread

object ZMThreadUtils {
    private val worker by lazy { Handler(HandlerThread("zm_worker").apply { start() }.looper) }

    /** Runs the task on a background thread after the delay. */
    fun runDelayInSubThread(delayMs: Long, task: Runnable) {
        worker.postDelayed(task, delayMs)
    }
}
