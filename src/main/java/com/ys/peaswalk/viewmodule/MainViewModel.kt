/*
 * Holds the main screen's observable state and starts the background work that fills it: network
 * lookups, the review-mode start route and push registration. Data reaches observers in one of two
 * ways. Either a private trigger is set and Transformations.switchMap swaps in a fresh repository
 * LiveData, or a coroutine or HTTP callback posts into a public MutableLiveData. initReviewState
 * also writes the global APP_MAIN route and the saved review flag. initPush runs runRegisterPush,
 * which picks one push branch from ROMUtil checks, stores the returned id under a ROM-specific
 * preference key and calls MainRepository.uploadCID.
 */
package com.ys.peaswalk.viewmodule

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.coloros.mcssdk.PushManager
import com.coloros.mcssdk.callback.PushCallback
import com.coloros.mcssdk.mode.SubscribeResult
import com.huawei.hms.aaid.HmsInstanceId
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.j
import com.ys.peaswalk.data.NavTabEntity
import com.ys.peaswalk.data.ReviewStateEntity
import com.ys.peaswalk.data.ShortCutEntity
import com.ys.peaswalk.repository.MainRepository
import com.zm.common.BaseApplication
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import configs.APP_MAIN
import configs.Constants
import configs.getHttp
import configs.getSp
import data.AsyTimeEntity
import data.DayHourEntity
import g.c.a.b.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import repository.WeatherRepository
import utils.ROMUtil

class MainViewModel: ViewModel() {

    private val tempText = MutableLiveData<String>()
    val navTabs = MutableLiveData<List<NavTabEntity>>()

    private val tokenTrigger = MutableLiveData<Int>()
    /**
     * Every assignment to tokenTrigger, even the same value 1 again, makes switchMap call getToken
     * anew and observe the new LiveData in place of the previous one.
     */
    val tokenState = Transformations.switchMap(tokenTrigger) {
        MainRepository.getToken()
    }

    /**
     * Typed Void, so null is the only value it can hold; setting null still notifies switchMap and
     * reruns newShareCode.
     */
    private val shareCodeTrigger = MutableLiveData<Void>()
    val shareQrcode = Transformations.switchMap(shareCodeTrigger) {
        MainRepository.newShareCode()
    }

    private val calendarTrigger = MutableLiveData<Void>()
    val calendar = Transformations.switchMap(calendarTrigger) {
        WeatherRepository.getYellowCalendar()
    }

    private val jgSwitchTrigger = MutableLiveData<Int>()
    val jgSwitch = Transformations.switchMap(jgSwitchTrigger) {
        MainRepository.getJGSwitch()
    }

    private val cityName = MutableLiveData<String>()
    /**
     * The new city name is passed into getWeather15Data, so each name set here loads 15-day data
     * for that city.
     */
    val dayHourLive = Transformations.switchMap(cityName) {
        WeatherRepository.getWeather15Data(it)
    }

    val reviewState = MutableLiveData<ReviewStateEntity>()
    val dayHour = MutableLiveData<DayHourEntity>()
    val asyTime = MutableLiveData<AsyTimeEntity>()
    val shortCuts = MutableLiveData<List<ShortCutEntity>>()


    fun initSteps(){
        MainRepository.initStep()
    }

    /**
     * Uses value rather than postValue, so like the other trigger setters this must be called on
     * the main thread.
     */
    fun requestToken(){
        tokenTrigger.value = 1
    }

    /**
     * A null result from getNavTabs is skipped, so observers keep the last posted list rather than
     * receiving null.
     */
    fun loadNavTabs(){
        GlobalScope.launch {
            val res = MainRepository.getNavTabs()
            res?.let { navTabs.postValue(it) }
        }
    }

    /**
     * Chooses the start route. review_first_open defaults to true when unset. For example, a
     * review build with FLAVOR_IS_KING and firstOpen true gets APP_MAIN "/sport_zy/zy_index_v2",
     * and reviewState is posted null without any request.
     */
    fun initReviewState() {
        val sp = getSp(Kue.kue)
        val firstOpen = sp.getBoolean("review_first_open",true)
        if (Constants.isReviewVersion() && Constants.FLAVOR_IS_KING) {
            APP_MAIN = if (firstOpen) "/sport_zy/zy_index_v2" else "/sport_zy/zy_index"
            MainScope().launch {
                Constants.saveReviewState(true)
            }
            reviewState.postValue(null)
        } else {
            // Otherwise the server decides. State 1 means review mode; any other state routes to
            // "/app/index" and saves false. If the flavor flag is off or res is null, APP_MAIN and
            // the saved flag stay untouched, but res is still posted, even when null.
            CoroutineScope(Dispatchers.IO).launch {
                val res = MainRepository.getReviewState()
                if (Constants.FLAVOR_IS_KING && res != null){
                    if (res.state != 1) {
                        APP_MAIN = "/app/index"
                        Constants.saveReviewState(false)
                    } else {
                        APP_MAIN = if (firstOpen) "/sport_zy/zy_index_v2" else "/sport_zy/zy_index"
                        Constants.saveReviewState(true)
                    }
                    LogUtils.tag("reviewState").d(" 审核版本开关-->${res.state} :${if (res.state != 1) false else true}")
                }
                reviewState.postValue(res)
            }
        }
    }

    /**
     * runRegisterPush makes blocking calls such as the HmsInstanceId token fetch, so it runs on a
     * background coroutine.
     */
    fun initPush() {
        GlobalScope.launch {
            runRegisterPush()
        }
    }

    /**
     * Unlike loadNavTabs, this posts the result even when it is null.
     */
    fun loadAsyTime(){
        GlobalScope.launch {
            val res = MainRepository.getAsyTime()
            asyTime.postValue(res)
        }
    }

    /**
     * Runs through the getHttp callback chain rather than a coroutine; the response is parsed as a
     * list of ShortCutEntity and posted from the callback.
     */
    fun loadShortCuts(){
        getHttp(Kue.kue)
            .post {
                setUrl("/uninstall_item/info")
                then { response ->
                    shortCuts.postValue(response.parseList(ShortCutEntity::class.java))
                }
            }
    }



    /**
     * Returns at once when push_open is false; that key defaults to true. Only the first matching
     * ROM branch runs, and a device matching none registers nothing.
     */
    private fun runRegisterPush() {
        val sp = getSp(Kue.kue)
        val open = sp.getBoolean("push_open",true)
        if (!open) return

        // Registration is asynchronous; its result arrives in pushCallback.onRegister.
        if (ROMUtil.isOppo()) {
            if (PushManager.isSupportPush(BaseApplication.app)) {
                PushManager.getInstance().register(
                    BaseApplication.app,
                    "OPPO_APP_KEY_PLACEHOLDER",
                    "OPPO_APP_SECRET_PLACEHOLDER",
                    pushCallback
                )
            }
        } else if (ROMUtil.isVivo()) {
            PushClient.getInstance(BaseApplication.app).initialize()
            val client = PushClient.getInstance(BaseApplication.app)
            try {
                //判断是否开启服务
                if (client.isSupport) {
                    //检查AndroidManifest配置是否正确
                    client.checkManifest()
                    client.initialize()
                    // State 0 is treated as success: regId is saved under VIVO_CID and uploaded.
                    // Any other state is ignored. Exceptions from checkManifest or the other calls
                    // are caught below and only logged.
                    client.turnOnPush(object : IPushActionListener {
                        override fun onStateChanged(state: Int) {
                            if (state == 0) {
                                //获取token成功
                                val sp = getSp(Kue.kue)
                                val edit = sp.edit()
                                edit.putString("VIVO_CID", client.regId)
                                edit.apply()
                                MainRepository.uploadCID()
                            }
                        }
                    })
                }

            } catch (e: Exception) {
                LogUtils.tag("VIVOPush").e(e)
            }
        }else if (ROMUtil.isEmui()) {
            // getToken blocks and may throw. An empty token counts as no result, so nothing is
            // stored or uploaded.
            try {
                val appId = a_2.a(BaseApplication.app).g("client/app_id")
                val pushtoken = HmsInstanceId.getInstance(BaseApplication.app)
                    .getToken(appId, "HCM")
                if (!TextUtils.isEmpty(pushtoken)) {
                    //保存token
                    val sp = getSp(Kue.kue)
                    val edit = sp.edit()
                    edit.putString("HUAWEI_CID", pushtoken)
                    edit.apply()
                    MainRepository.uploadCID()
                    LogUtils.tag("HUAWEIPush").i("get token:$pushtoken")
                }

            } catch (e: java.lang.Exception) {
                LogUtils.tag("HUAWEIPush").e("getToken failed, $e")
            }
        } else if (ROMUtil.isMiui()) {
            // No callback is passed here, so this method saves and uploads nothing for this
            // branch.
            j.R(
                BaseApplication.app,
                "MI_PUSH_APP_ID_PLACEHOLDER",
                "MI_PUSH_APP_KEY_PLACEHOLDER"
            )
        }
    }

    /**
     * Initialised with the other properties during construction, so it is set before any call to
     * initPush can reach register.
     */
    private val pushCallback = object : PushCallback {
        override fun onRegister(code: Int, cid: String?) {
            LogUtils.tag("uploadCID").i("oppo push cid =$cid")
            // A null or empty cid is not saved; getRegister asks the SDK again instead.
            if (!TextUtils.isEmpty(cid)) {
                val sp = getSp(Kue.kue)
                val edit = sp.edit()
                edit.putString("OPPO_CID", cid)
                edit.apply()
                MainRepository.uploadCID()
            }else{
                //需要再调用注册接口
                PushManager.getInstance().getRegister()
            }
        }

        // The SDK interface requires these callbacks; they are no-ops.
        override fun onUnRegister(i: Int) {}
        override fun onGetPushStatus(i: Int, i1: Int) {}
        override fun onSetPushTime(i: Int, s: String?) {}
        override fun onGetNotificationStatus(i: Int, i1: Int) {}
        override fun onSetAliases(i: Int, list: List<SubscribeResult>?) {}
        override fun onUnsetAliases(i: Int, list: List<SubscribeResult>?) {}
        override fun onUnsetUserAccounts(i: Int, list: List<SubscribeResult>?) {}
        override fun onGetAliases(i: Int, list: List<SubscribeResult>?) {}
        override fun onUnsetTags(i: Int, list: List<SubscribeResult>?) {}
        override fun onSetUserAccounts(i: Int, list: List<SubscribeResult>?) {}
        override fun onSetTags(i: Int, list: List<SubscribeResult>?) {}
        override fun onGetUserAccounts(i: Int, list: List<SubscribeResult>?) {}
        override fun onGetTags(i: Int, list: List<SubscribeResult>?) {}
    }

    /**
     * Null is the only value a Void LiveData can hold; the assignment alone reruns the switchMap.
     */
    fun requestShareCode() {
        shareCodeTrigger.value = null
    }

    /**
     * Two loads start here. loadDayHour receives the dayHour LiveData and fills it, while setting
     * cityName starts the 15-day switchMap. Calling again with the same name reloads both.
     */
    fun loadWeather(cityName: String) {
        WeatherRepository.loadDayHour(cityName, dayHour)
        this.cityName.value = cityName
    }

    fun requestCalendar() {
        calendarTrigger.value = null
    }

    /**
     * The value -1 is never read; only the change notification matters.
     */
    fun requestJgSwitch() {
        jgSwitchTrigger.value = -1
    }

}
