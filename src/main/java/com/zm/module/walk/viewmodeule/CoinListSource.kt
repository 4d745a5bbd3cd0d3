/*
 * Answers every coin-list trigger emission with a fresh request for the walk repository's coin
 * list; the posted number itself is never read.
 */
package com.zm.module.walk.viewmodeule

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import com.zm.module.walk.data.RandomCoin
import com.zm.module.walk.repository.WalkRepository

internal class CoinListSource : Function<Int, LiveData<List<RandomCoin>>> {
    override fun apply(trigger: Int?): LiveData<List<RandomCoin>> {
        return WalkRepository.getCoinList()
    }

    companion object {
        val instance = CoinListSource()
    }
}
