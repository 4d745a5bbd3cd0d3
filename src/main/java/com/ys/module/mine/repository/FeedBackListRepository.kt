package com.ys.module.mine.repository

import androidx.lifecycle.MutableLiveData
import com.ys.module.mine.model.FeedBackListEntity

class FeedBackListRepository(private val liveData: MutableLiveData<FeedBackListEntity>) {

    /** Fetches the feedback this device sent into [liveData]. */
    fun getList() = postFor("feedback/list", emptyMap(), FeedBackListEntity::class.java) { liveData.postValue(it) }
}
