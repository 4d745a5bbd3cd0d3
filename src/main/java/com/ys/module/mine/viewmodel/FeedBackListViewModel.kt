/*
 * Loads the feedback list: the repository was given listLiveData, so results from fetchList arrive
 * through getListLiveData.
 */
package com.ys.module.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ys.module.mine.model.FeedBackListEntity
import com.ys.module.mine.repository.FeedBackListRepository

class FeedBackListViewModel : ViewModel() {
    private val listLiveData = MutableLiveData<FeedBackListEntity>()
    private val repository = FeedBackListRepository(listLiveData)

    /**
     * Returns the mutable instance, so callers can also write to it.
     */
    fun getListLiveData(): MutableLiveData<FeedBackListEntity> {
        return listLiveData
    }


    fun fetchList() {
        repository.getList()
    }

}
