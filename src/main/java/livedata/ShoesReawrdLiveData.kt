package livedata

import androidx.lifecycle.MutableLiveData
import data.ShoesRewardEntity

/** A running-shoes reward to show; it is reset to null once shown. */
object ShoesReawrdLiveData : MutableLiveData<ShoesRewardEntity>()
