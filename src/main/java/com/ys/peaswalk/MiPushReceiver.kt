package com.ys.peaswalk

import android.content.Context
import com.ys.peaswalk.repository.MainRepository
import com.xiaomi.mipush.sdk.PushMessageReceiver
import com.zm.common.Kue
import configs.getSp

/** MiPush's registration result: its id is kept as XM_CID and uploaded with the others. */
class MiPushReceiver : PushMessageReceiver() {
    override fun onReceiveRegisterResult(context: Context, regId: String?) {
        if (regId.isNullOrEmpty()) return
        getSp(Kue.kue).edit().putString("XM_CID", regId).apply()
        MainRepository.uploadCID()
    }
}
