package com.ys.module.mine.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.core.Observable
import com.zm.common.Kue
import com.zm.common.util.ToastUtils
import configs.errorMessage
import configs.get
import configs.get2
import configs.getErrorCode
import data.BaseEntity
import data.UserInfoEntity

/**
 * The sign-in service on the server. Each sign-in, bind, logout or delete answers with the device's
 * user (or the refusal) on [observable].
 */
class UserInfoRepository(private val observable: Observable<UserInfoEntity>) {

    /** The device's user as the server has it; null when the server refuses or can't be reached. */
    fun getUserInfo(): LiveData<UserInfoEntity?> {
        val user = MutableLiveData<UserInfoEntity?>()
        postFor("user/info", emptyMap(), UserInfoEntity::class.java) { user.postValue(it.takeIf { it.errorCode == 0 }) }
        return user
    }

    /** [code] is what WeChat's sign-in gave the app. */
    fun loginByWechat(code: String) = answer("user/wechatLogin", mapOf("code" to code))

    fun phoneLogin(phone: String, code: String) = answer("user/phoneLogin", mapOf("phone" to phone, "code" to code))

    fun bindWechat(code: String, type: String) = answer("user/bindWechat", mapOf("code" to code, "type" to type))

    fun logOutToTourist() = answer("user/logout", emptyMap())

    fun userDelete() = answer("user/delete", emptyMap())

    /** Asks the server to text a sign-in code to [phone]; a refusal is shown as a toast. */
    fun sendCode(phone: String) {
        Kue.kue.http.post {
            url = "user/sendCode"
            data = mapOf("phone" to phone)
            then { res -> res.errorMessage?.takeIf { res.getErrorCode() != 0 }?.let { ToastUtils.toast(it) } }
        }
    }

    /** Binds [phone] to the signed-in user, waiting for the answer; null when no reply came. */
    fun bindPhoneNumber(phone: String, code: String): BaseEntity? {
        val res = Kue.kue.http.post {
            url = "user/bindPhone"
            data = mapOf("phone" to phone, "code" to code)
            isSynch = true
        } ?: return null
        if (res.getErrorCode() == 0) observable.post(res.get(UserInfoEntity::class.java))
        return BaseEntity().apply { errorCode = res.getErrorCode(); errorMessage = res.errorMessage }
    }

    /** The QQ number users contact for help, waiting for the answer. */
    fun getContractQQ(): String? = Kue.kue.http.post {
        url = "user/contactQQ"
        isSynch = true
    }?.takeIf { it.getErrorCode() == 0 }?.get2<String>()

    /** Shows the user stored on this device, if any, until the server answers; false when none is stored. */
    fun initUserTemp(): Boolean {
        val user = UserDatabaseHelper.getInstance().getUserDatabase().userInfoDao().getOnlineUser() ?: return false
        observable.post(user)
        return true
    }

    private fun answer(path: String, params: Map<String, Any?>) =
        postFor(path, params, UserInfoEntity::class.java) { observable.post(it) }
}
