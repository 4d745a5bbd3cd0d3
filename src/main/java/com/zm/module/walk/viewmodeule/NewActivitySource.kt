/*
 * Answers each new-activity trigger emission with the walk repository's combined activity
 * LiveData; the Void trigger only signals that a reload is wanted.
 */
package com.zm.module.walk.viewmodeule

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import com.zm.module.walk.data.NewActivityAll
import com.zm.module.walk.repository.WalkRepository

internal class NewActivitySource : Function<Void?, LiveData<NewActivityAll>> {
    override fun apply(trigger: Void?): LiveData<NewActivityAll> {
        return WalkRepository.getNewActivityList()
    }

    companion object {
        val instance = NewActivitySource()
    }
}
