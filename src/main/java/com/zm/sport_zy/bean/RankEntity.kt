/*
 * Data class for one ranking entry; only rank is a var, so it can be reassigned after
 * construction.
 */
package com.zm.sport_zy.bean

data class RankEntity(val headimgurl: String, val nickname: String, val step: Int, var rank: Int)
