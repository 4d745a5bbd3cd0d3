package com.zm.common.livedata

import android.content.Intent
import androidx.lifecycle.MutableLiveData

data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

/** Every activity result of the app's activities, posted by BaseActivity. */
object OnActivityResultLiveData : MutableLiveData<ActivityResult>()

/** Posts true when the app comes back to the foreground after being in the background. */
object HotStartLiveData : MutableLiveData<Boolean>()
