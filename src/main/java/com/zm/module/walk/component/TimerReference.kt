package com.zm.module.walk.component

import java.util.Timer

/**
 * Mutable reference to the fragment's timer property.
 */
internal class TimerReference(private val fragment: WalkFragment) {
    /**
     * Reads and writes go straight to the fragment's property, so this class never holds its own
     * timer.
     */
    var timer: Timer
        get() = fragment.timer
        set(value) {
            fragment.timer = value
        }
}
