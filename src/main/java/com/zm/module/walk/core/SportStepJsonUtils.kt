package com.zm.module.walk.core

import java.util.Locale

/** What a number of steps comes to: kilometres, minutes and kilocalories. */
object SportStepJsonUtils {
    /** Metres a step, minutes a step and kilocalories a step of an average walker. */
    private const val STEP_METRES = 0.6
    private const val STEP_MINUTES = 1 / 100.0
    private const val STEP_KCAL = 0.04

    fun getDistanceByStep(steps: Long): String = String.format(Locale.US, "%.2f", steps * STEP_METRES / 1000)

    fun getTimeByStep(steps: Long): String = (steps * STEP_MINUTES).toLong().toString()

    fun getCalorieByStep(steps: Long): String = String.format(Locale.US, "%.1f", steps * STEP_KCAL)
}
