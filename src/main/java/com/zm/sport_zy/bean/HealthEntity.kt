/*
 * Mutable data class; every parameter has a default, so it can be built with no arguments.
 */
package com.zm.sport_zy.bean

data class HealthEntity(
    var titile: String = "",
    var icon: Int = 0,
    var power: Float = 0f,
    var add_time: String = "",
    var desc: String = ""
)
