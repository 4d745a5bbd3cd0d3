/*
 * Wraps the app's server endpoints in one singleton. Each method builds a request with
 * getHttp(Kue.kue).post, setting url and, where needed, data and isSynch. The synchronous methods
 * (getReviewState, getNavTabs, postCompetitor, getAsyTime) set isSynch = true and use the value
 * post returns. The others handle the reply in then/catch callbacks. initStep writes its reply
 * into the getSp preferences, while getToken and getJGSwitch post into a new MutableLiveData that
 * is returned before the request finishes. Those preferences are also state shared between calls:
 * getNavTabs keeps its nav cache there, and uploadCID reads the stored push ids from them.
 */
package com.ys.peaswalk.repository

import android.os.Build
import android.util.Base64
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.peaswalk.data.HuaweiSwitchEntity
import com.ys.peaswalk.data.InitStepModel
import com.ys.peaswalk.data.NavTabEntity
import com.ys.peaswalk.data.ReviewStateEntity
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import com.zm.common.util.StringUtils
import com.zm.module.share.data.NewShareQrcodeEntity
import configs.Constants
import configs.get
import configs.get2
import configs.getArray
import configs.getErrorCode
import configs.getHttp
import configs.getSp
import data.AsyTimeEntity
import data.BaseEntity
import java.lang.reflect.Type
import java.net.URLEncoder
import java.nio.charset.Charset
import org.json.JSONObject
import timber.log.Timber
import utils.toMap
import utils.RC4Utils

object MainRepository {

    /**初始化步数*/
    fun initStep() {
        // Runs asynchronously and returns nothing, so callers read InitStep and StepSum from
        // preferences once the callback has run.
        getHttp(Kue.kue)
                .post {
                    url = "walk/step/getInitStep"
                    isSynch = false
                    then {
                        val model = it.get<InitStepModel>()
                        // InitStep and StepSum both receive the server value, and a missing
                        // initStep is stored as 0L. InitStepSaveTime records the moment of saving
                        // in epoch milliseconds.
                        getSp(Kue.kue).edit {
                            putLong(
                                    "InitStep",
                                    (model.initStep ?: 0).toLong()
                            )
                            putLong(
                                    "InitStepSaveTime", System.currentTimeMillis()
                            )
                            putLong(
                                    "StepSum",
                                    (model.initStep ?: 0).toLong()
                            )

                            LogUtils.tag("AboutStep").d("step from server  = " + (model.initStep ?: 0))
                        }
                    }
                }
    }

    /**
     * Expects a whole JSON object and parses only its "data" field as the tab list. If str is not
     * a JSON object with a data key, JSONObject throws. If Gson's result is not a MutableList, the
     * method returns null.
     */
    fun jsonToList(str: String): MutableList<NavTabEntity>? {
        val type: Type = object : TypeToken<MutableList<NavTabEntity>>() {}.type
        return Gson().fromJson<Any>(JSONObject(str).get("data").toString(), type) as? MutableList<NavTabEntity>
    }

    /**获取华为审核状态*/
    fun getReviewState(): ReviewStateEntity? {
        // Returns null when post yields null. Otherwise it returns the reply parsed as
        // ReviewStateEntity.
        return getHttp(Kue.kue)
                .post {
                    url = "common/huawei/switchStatus"
                    isSynch = true
                }?.get<ReviewStateEntity>()
    }

    /**获取底部导航*/
    fun getNavTabs(): MutableList<NavTabEntity>? {
        var list: MutableList<NavTabEntity>? = null
        val navTabData = getHttp(Kue.kue)
                .post { url = "common/nav/getNewNav";isSynch = true }

        LogUtils.tag("navTabData").i("$navTabData")


        if (navTabData != null) {
            list = navTabData.getArray<NavTabEntity>()
        }

        // The fallback order is: server list, then cached config, then built-in config. A server
        // list is accepted and cached only when it has at least 3 tabs, and the raw
        // navTabData.data string is saved for jsonToList to reparse later. For example, if the
        // server returns 2 tabs, nothing is cached and the stored SP_NAV_CONFIG is used instead.
        if (navTabData != null && list != null && list.isNotEmpty() && list.size >= 3) {
            getSp(Kue.kue).edit {
                putString("SP_NAV_CONFIG", navTabData.data)
            }
        } else {
            var sp_nav_config = getSp(Kue.kue).getString("SP_NAV_CONFIG", "")
            // With an empty cache, the list comes straight from the built-in
            // Constants.SP_NAV_CONFIG.
            if (StringUtils.isEmpty(sp_nav_config)) {
                sp_nav_config = Constants.SP_NAV_CONFIG
                list = jsonToList(sp_nav_config)
            } else {
                list = jsonToList(sp_nav_config)
                // Elvis binds tighter than <, so a null parse counts as size 0 and also falls
                // back. For example, a cache holding 2 tabs is replaced by the built-in config for
                // this call only, and that config is not written back to preferences.
                if (list?.size ?: 0 < 3) {
                    sp_nav_config = Constants.SP_NAV_CONFIG

                    list = jsonToList(sp_nav_config)
                }

            }

        }
        return list
    }

    /**上报推送*/
    fun uploadCID() {
        val TAG = "uploadCID"
        // Constants.UDI is always sent. Each of the five push ids is added only when its stored
        // value is non-empty, so the request carries 0 to 5 id keys.
        val map = mutableMapOf("udi" to Constants.UDI)

        val getui_cid = getSp(Kue.kue).getString("GETUI_CID", "")
        val oppo_cid = getSp(Kue.kue).getString("OPPO_CID", "")
        val vivo_cid = getSp(Kue.kue).getString("VIVO_CID", "")
        val huawei_cid = getSp(Kue.kue).getString("HUAWEI_CID", "")
        val xm_cid = getSp(Kue.kue).getString("XM_CID", "")

        if (!getui_cid.isNullOrEmpty()) {
            map["getui_cid"] = getui_cid
            Timber.tag(TAG).d("getui_cid:$getui_cid")
        }
        if (!oppo_cid.isNullOrEmpty()) {
            map["oppo_cid"] = oppo_cid
            Timber.tag(TAG).d("oppo_cid:$oppo_cid")
        }
        if (!vivo_cid.isNullOrEmpty()) {
            map["vivo_cid"] = vivo_cid
            Timber.tag(TAG).d("vivo_cid:$vivo_cid")
        }
        if (!huawei_cid.isNullOrEmpty()) {
            map["huawei_cid"] = huawei_cid
            Timber.tag(TAG).d("huawei_cid:$huawei_cid")
        }
        if (!xm_cid.isNullOrEmpty()) {
            map["xm_cid"] = xm_cid
            Timber.tag(TAG).d("xm_cid:$xm_cid")
        }


        // isSynch is left unset here. Success and failure are only logged.
        getHttp(Kue.kue).post {
            url = "common/push/cid_upload"
            data = map
            then {
                Timber.tag(TAG).d("onReceiveClientId -> cid上报成功")
            }
            catch {
                Timber.tag(TAG).e("onReceiveClientId -> clientid = 为空")
            }

        }
    }

    fun postCompetitor(): Map<String, Any>? {
        // Synchronous request that sends the app version and qid.
        val response = getHttp(Kue.kue).post { url = "common/jp";isSynch = true;data = mapOf("ver" to Constants.VERSION, "qid" to Constants.QID) }

        val code = response?.getErrorCode()
        // Only a non-null reply with error code 0 is decoded. Every other case ends at return
        // null.
        if (response != null && code == 0) {
            try {
                val jsonObject = JSONObject(response.data)
                if (jsonObject.has("data")) {
                    val dataStr = jsonObject.getString("data")
                    // The decoding goes Base64 (NO_WRAP), then RC4 decryption with the fixed key
                    // bytes, then a UTF-8 string, then a JSONObject, then a map. A failure at any
                    // step throws, is logged below, and the method returns null.
                    if (dataStr.isNotBlank() && dataStr.isNotEmpty()) {
                        val bytes = dataStr.toByteArray()
                        val decode = Base64.decode(bytes, Base64.NO_WRAP)
                        val keyBytes = "YOUR_RC4_KEY".toByteArray()
                        val decrypt = RC4Utils(keyBytes).decrypt(decode)
                        val charset = Charset.forName("UTF-8")
                        val decodeJsonStr = String(decrypt, charset)
                        return toMap(JSONObject(decodeJsonStr))
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        return null
    }

    fun newShareCode(): LiveData<NewShareQrcodeEntity> {
        val shareCodeLive = MutableLiveData<NewShareQrcodeEntity>()
        return shareCodeLive
    }

    fun postRewardWXInvitation(rwxi: JSONObject): BaseEntity? {
        return null
    }

    fun getToken(): LiveData<Boolean> {
        val responseLive: MutableLiveData<Boolean> = MutableLiveData()

        // The LiveData is handed back at once. It later receives true from then or false from
        // catch, and postValue lets these callbacks run off the main thread.
        getHttp(Kue.kue).post {
            url = "common/refresh"
            then {
                responseLive.postValue(true)
            }
            catch {
                responseLive.postValue(false)
            }
        }
        return responseLive
    }

    /**获取极光推送开关*/
    fun getJGSwitch(): LiveData<Boolean> {
        val jgLive: MutableLiveData<Boolean> = MutableLiveData()
        getHttp(Kue.kue).post {
            url = "common/push/aurora_state"
            isSynch = false
            // The switch counts as on only when state equals the string "1". A parse failure
            // inside then and a request failure in catch both post false.
            then {
                try {
                    val switchEntity = it.get2<HuaweiSwitchEntity>()
                    jgLive.postValue(switchEntity.state == "1")
                } catch (e: Exception) {
                    jgLive.postValue(false)
                }
            }
            catch {
                jgLive.postValue(false)
            }
        }
        return jgLive
    }

    /**云控间隔时间*/
    fun getAsyTime(): AsyTimeEntity? {
        val response = getHttp(Kue.kue)
                .post {
                    url = "common/getAsyncTime";
                    // Sends the URL-encoded manufacturer. If that encodes to an empty string, it
                    // sends the encoded brand instead.
                    data = mapOf("device_brand" to
                            (URLEncoder.encode(Build.MANUFACTURER, "UTF-8").takeIf { it.isNotEmpty() }
                            ?: URLEncoder.encode(Build.BRAND, "UTF-8"))
                    )
                    isSynch = true
                }
        val code = response?.getErrorCode()
        // As in postCompetitor, only error code 0 yields an entity. A get2 parse failure returns
        // null instead of throwing.
        if (response != null && code == 0) {
            return try {
                response.get2()
            } catch (e: Exception) {
                null
            }
        }
        return null
    }
}
