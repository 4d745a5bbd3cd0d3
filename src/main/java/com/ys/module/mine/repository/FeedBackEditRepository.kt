package com.ys.module.mine.repository

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.ys.module.mine.model.FeedBackEditEntity
import java.io.File
import java.io.IOException

/** Uploads feedback images and sends feedback; each answer goes to [liveData]. */
class FeedBackEditRepository(private val liveData: MutableLiveData<FeedBackEditEntity>) {

    /** Sends the image file at [path]; the answer carries its [FeedBackEditEntity.url]. */
    fun uploadPic(path: String) {
        val file = File(path)
        val bytes = try {
            file.readBytes()
        } catch (e: IOException) {
            return liveData.postValue(FeedBackEditEntity().apply { type = FeedBackEditEntity.TYPE_UPLOAD; errorCode = -1; errorMessage = e.message })
        }
        val params = mapOf("name" to file.name, "image" to Base64.encodeToString(bytes, Base64.NO_WRAP))
        postFor("feedback/uploadImg", params, FeedBackEditEntity::class.java) {
            liveData.postValue(it.apply { type = FeedBackEditEntity.TYPE_UPLOAD })
        }
    }

    /** [way] is how to reach the user; [imgUrl] an uploaded image or empty. */
    fun sendFeedBack(content: String, way: String, imgUrl: String) {
        postFor("feedback/send", mapOf("content" to content, "way" to way, "img_url" to imgUrl), FeedBackEditEntity::class.java) {
            liveData.postValue(it.apply { type = FeedBackEditEntity.TYPE_SEND })
        }
    }
}
