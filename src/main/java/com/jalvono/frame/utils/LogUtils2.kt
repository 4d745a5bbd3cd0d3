/*
 * String extensions that log the string itself through Android's Log, from verbose to error level,
 * using a shared default tag. Every call goes through log, so the top-level isEnabled flag
 * silences all of them at once.
 */
package com.jalvono.frame.utils

import android.util.Log

const val defaultTag = "AgileFrame"

/***
 * 是否启用log
 */
var isEnabled = true

fun String.logv(tag: String = defaultTag) {
    log(LEVEL.V, tag, this)
}

fun String.logd(tag: String = defaultTag) {
    log(LEVEL.D, tag, this)
}

fun String.logi(tag: String = defaultTag) {
    log(LEVEL.I, tag, this)
}

fun String.logw(tag: String = defaultTag) {
    log(LEVEL.W, tag, this)
}

fun String.loge(tag: String = defaultTag) {
    log(LEVEL.E, tag, this)
}

private fun log(level: LEVEL, tag: String, message: String) {
    // The flag is read on every call, so changing isEnabled at runtime takes effect on the next
    // log call.
    if (!isEnabled) {
        return
    }
    when (level) {
        LEVEL.V -> Log.v(tag, message)
        LEVEL.D -> Log.d(tag, message)
        LEVEL.I -> Log.i(tag, message)
        LEVEL.W -> Log.w(tag, message)
        LEVEL.E -> Log.e(tag, message)
    }
}

enum class LEVEL { V, D, I, W, E }
