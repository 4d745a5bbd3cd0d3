package livedata

import androidx.lifecycle.MutableLiveData
import data.BaseEntity

/** The server's answer to the latest WeChat binding: errorCode 0 means bound. */
object WxBindStateLiveData : MutableLiveData<BaseEntity>()
