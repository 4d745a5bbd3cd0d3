package com.zm.sdk_badge.listener

/** What the app's going to the background or foreground does to the badge. */
interface BadgeListener {
    /** The app came to the foreground. */
    fun refreshBadge()

    /** The app went to the background. */
    fun scheduleUpdate()
}
