package com.ys.module.mine.service

import android.content.Context
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.Kue
import configs.getSp
import data.UserInfoEntity

/** Keeps the signed-in user where the app reads it: Constants.UID and INVITE_CODE, TokenHelper's token. */
class MineService private constructor() {

    fun onUserInfoUpdated(user: UserInfoEntity) {
        val signedIn = user.state != UserInfoViewModel.STATE_TOURIST
        getSp(Kue.kue).edit()
            .putString("uid", if (signedIn) user.id.toString() else "")
            .putString("invite_code", user.invite_code.orEmpty())
            .apply()
        Kue.kue.getSharedPreferences("device", Context.MODE_PRIVATE).edit().putString("token", user.token.orEmpty()).apply()
    }

    companion object {
        val instance: MineService by lazy { MineService() }
    }
}
