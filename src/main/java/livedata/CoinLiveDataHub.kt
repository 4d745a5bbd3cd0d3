package livedata

import androidx.lifecycle.MutableLiveData

/** Tells that the user's coins changed, so pages that show or depend on them reload. */
object CoinLiveDataHub : MutableLiveData<Boolean>()
