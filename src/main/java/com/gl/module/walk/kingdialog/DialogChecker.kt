package com.gl.module.walk.kingdialog

import com.zm.common.BaseFragment

/** Whether a popup may show over the host now: the host page is on screen. */
class DialogChecker(private val host: BaseFragment) {
    fun check(): Boolean = host.isResumed && !host.isHidden && host.parentFragment?.isHidden != true
}
