package com.zm.module.task.data

import data.BaseEntity

/** Coins a game level earned, and the user's coins after them. */
class GameCoinEntity(val level: Int = 0, val coin: Int = 0, val total: Int = 0) : BaseEntity()
