/*
 * Immutable data class implementing Serializable; every field, time and kcal included, is a
 * String.
 */
package com.zm.sport_zy.bean

import java.io.Serializable

data class HistoryEntity(
    val date: String,
    val type: String,
    val time: String,
    val kcal: String
) : Serializable
