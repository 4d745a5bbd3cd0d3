package com.zm.module.task.component

/** After the game video's reward: tells the page, with the type it asked for. */
internal class VideoAdRewardCallback(private val owner: GameVideoAdObserver) : () -> Unit {
    override fun invoke() {
        owner.owner.webview.callHandler("rewardVideoSuccess", owner.type.element)
    }
}
