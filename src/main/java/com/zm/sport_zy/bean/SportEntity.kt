/*
 * Immutable data class implementing Serializable, so instances can be written with Java
 * serialization.
 */
package com.zm.sport_zy.bean

import java.io.Serializable

data class SportEntity(val index: Int, val name: String, val detail: String, val urlId: Int) :
    Serializable
