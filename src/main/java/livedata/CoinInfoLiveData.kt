package livedata

/** The user's coin info; refresh() tells every page that shows it that it changed. */
object CoinInfoLiveData {
    fun refresh() = CoinLiveDataHub.postValue(true)
}
