/*
 * Feeds a switchMap: each trigger emission, whatever its value, is answered with the repository's
 * activity-bubble LiveData, and one shared instance serves every caller.
 */
package com.zm.module.walk.viewmodeule

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import com.zm.module.walk.data.ActivityBubbleEntity
import com.zm.module.walk.repository.WalkRepository

internal class ActivityCoinSource : Function<Int?, LiveData<List<ActivityBubbleEntity>>> {
    override fun apply(trigger: Int?): LiveData<List<ActivityBubbleEntity>> {
        return WalkRepository.getActivityCoin()
    }

    companion object {
        val instance = ActivityCoinSource()
    }
}
