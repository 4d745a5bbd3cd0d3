package com.zm.module.task.component

/** After the video's reward: calls the page's handler that the page named in callBack. */
internal class NormalAdRewardCallback(private val owner: NormalAdVideoObserver) : () -> Unit {
    override fun invoke() {
        owner.owner.webview.callHandler(owner.callBack, "1")
    }
}
