package utils

import kotlin.random.Random

object RateUtil {
    /** True with the chance of percent in 100. */
    fun calculation(percent: Int): Boolean = Random.nextInt(100) < percent
}
