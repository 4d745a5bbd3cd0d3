package com.gl.module.walk.kingdialog

import com.zm.common.BaseFragment
import com.zm.module.walk.data.KingDialogEntity

/** Shows the strategy popups of a list over a host page, each when it is due. */
interface KingDialogWorker {
    fun loadNewTask(list: List<KingDialogEntity>, hostFragment: BaseFragment)

    fun pause()

    fun resume()

    fun cancel()
}
