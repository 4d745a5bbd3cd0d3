package com.zm.module.task.component

import timber.log.Timber

/** onError of the calendar permission request: the request failed, so nothing is asked. */
object CalendarPermissionError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.tag("Permissions").e(e, "requestPermission onError")
    }
}
