package livedata

import androidx.lifecycle.MutableLiveData

/** Tells the app's screens that the stored user changed. */
object UserLiveData {
    val userState = MutableLiveData<Int>()
}
