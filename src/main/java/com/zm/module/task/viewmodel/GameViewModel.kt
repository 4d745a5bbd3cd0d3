package com.zm.module.task.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zm.common.Kue
import com.zm.common.util.ToastUtils
import com.zm.module.task.data.GameCoinEntity
import com.zm.module.task.data.ShareQrcodeEntity
import configs.errorMessage
import configs.get
import configs.getErrorCode
import configs.getHttp

/** The web games' coins and the invite poster, fetched from the server for the task pages. */
class GameViewModel : ViewModel() {
    val gameCoin = MutableLiveData<GameCoinEntity>()
    val jumpCoin = MutableLiveData<GameCoinEntity>()
    val shareQrcode = MutableLiveData<ShareQrcodeEntity>()

    fun requestGameCoin(level: Int) = request("task/game/coin", mapOf("level" to level), gameCoin)

    fun requestJumpCoin(level: Int) = request("task/jump/coin", mapOf("level" to level), jumpCoin)

    fun requestShareQrcode() = request("task/share/qrcode", emptyMap(), shareQrcode)

    /** Posts the reply's data to [live]; a refusal is toasted. */
    private inline fun <reified T> request(path: String, params: Map<String, Any>, live: MutableLiveData<T>) {
        getHttp(Kue.kue).post {
            url = path
            data = params
            then {
                if (it.getErrorCode() == 0) live.postValue(it.get(T::class.java))
                else ToastUtils.toast(it.errorMessage ?: "")
            }
        }
    }
}
