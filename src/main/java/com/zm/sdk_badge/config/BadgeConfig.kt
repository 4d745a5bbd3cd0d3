package com.zm.sdk_badge.config

/**
 * When a badge is set after the app goes to the background: with [probability] in 1000, after
 * [delayMinutes], showing a number from [minNum] until [maxNum].
 */
data class BadgeConfig(val probability: Int, val delayMinutes: Int, val minNum: Int, val maxNum: Int)
