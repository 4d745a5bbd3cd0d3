package livedata

import androidx.lifecycle.MutableLiveData

/** Told true each time the user's coins change, so the pages that show coins reload them. */
object CoinLiveDataHub : MutableLiveData<Boolean>()
