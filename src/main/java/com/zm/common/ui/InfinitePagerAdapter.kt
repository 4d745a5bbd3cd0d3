package com.zm.common.ui

/** A pager adapter whose pages loop: the indicator shows one icon per real page. */
interface InfinitePagerAdapter {
    fun getIconResId(index: Int): Int

    fun getIndicatorCount(): Int
}
