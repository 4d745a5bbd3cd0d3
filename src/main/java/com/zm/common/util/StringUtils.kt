package com.zm.common.util

object StringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}
