/*
 * Mutable data class, so equality and copy() use all five constructor fields.
 */
package com.zm.sport_zy.bean

data class ClockEntity(
    var id: Int, var name: String, var isclock: Boolean, var lastClockTime: Long, var continuTime: Int
)
