/*
 * Collects feedback text and images: the repository gets the same MutableLiveData that entityData
 * exposes, so whatever it posts after an upload or send reaches observers of entityData.
 */
package com.ys.module.mine.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lzy.imagepicker.bean.ImageItem
import com.ys.module.mine.model.FeedBackEditEntity
import com.ys.module.mine.repository.FeedBackEditRepository

class FeedBackEditViewModel : ViewModel() {
    var entityLiveData = MutableLiveData<FeedBackEditEntity>()
    private val repository = FeedBackEditRepository(entityLiveData)

    val entityData: LiveData<FeedBackEditEntity>
        get() = entityLiveData


    fun uploadImage(item: ImageItem) {
        // Items with a null or empty path are skipped, and no upload is started.
        if (!TextUtils.isEmpty(item.path)) {
            repository.uploadPic(item.path)
        }
    }

    fun sendFeedback(content: String, way: String, imgUrl: String) {
        repository.sendFeedBack(content, way, imgUrl)
    }


}
