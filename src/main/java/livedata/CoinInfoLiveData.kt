package livedata

import androidx.lifecycle.MutableLiveData

/** Asks the pages that show the user's coin balance to refresh it. */
object CoinInfoLiveData : MutableLiveData<Boolean>() {
    fun set() = postValue(true)
}
