/*
 * Backs the walk screen: each load or action method starts a coroutine on GlobalScope, calls
 * WalkRepository and posts the result into a public MutableLiveData for the UI to observe. Coin
 * list, activity, widget check, activity bubble and calendar data work differently: a refresh
 * method writes to a private trigger LiveData, and Transformations.switchMap hands that value to a
 * source object and exposes the LiveData it returns. Step saving is throttled by a timestamp kept
 * between calls. Bubble clicks route or download through the current bubble's URL and then advance
 * a shared index. News comes from a direct HTTP post callback.
 */
package com.zm.module.walk.viewmodeule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zm.common.BaseApplication
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import com.zm.common.util.LogUtils
import com.zm.module.walk.data.ActivityBubbleEntity
import com.zm.module.walk.data.ActivityEntity
import com.zm.module.walk.data.AddCoin
import com.zm.module.walk.data.CanExchangeCoin
import com.zm.module.walk.data.FloatRedPackageList
import com.zm.module.walk.data.NewActivityAll
import com.zm.module.walk.data.NewsEntity
import com.zm.module.walk.data.RandomCoin
import com.zm.module.walk.data.TaskEntity
import com.zm.module.walk.repository.WalkRepository

import configs.get
import configs.getErrorCode
import configs.getHttp

import data.CalendarEntity
import data.WidgetCheckEntity

import helpers.EventTracker

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import utils.download.DownloadEntrance

class WalkViewModel : ViewModel() {

    val canExchangeCoin = MutableLiveData<CanExchangeCoin>()

    /**
     * Starts at 0, so the first saveStep call after creation always saves.
     */
    private var lastStepSaveTime = 0L

    fun fetchCanExchangeCoin() {
        GlobalScope.launch {
            val canExchangeCoin = WalkRepository.canExchangeCoin()
            this@WalkViewModel.canExchangeCoin.postValue(canExchangeCoin)
        }
    }

    private var stepSaveIntervalMillis = 1000 * 60L
    /**
     * Saves at most once per 60000 ms, and calls inside that window are dropped, not queued.
     * Example: a save at t makes a call at t+30s do nothing, while a call at t+61s saves and
     * resets the window.
     */
    fun saveStep(step: Long, newStep: Long) {
        val now = System.currentTimeMillis()
        if (now - lastStepSaveTime > stepSaveIntervalMillis) {
            lastStepSaveTime = now
            LogUtils.tag("AboutStep").i("保存步数 origin = $step , newStep = $newStep")
            WalkRepository.saveStep(step, newStep)
        }
    }

    val coinBalance = MutableLiveData<Int>()

    fun exchangeStep(step: Int) {
        GlobalScope.launch {
            val coin = WalkRepository.exchangeStep(step)
            coinBalance.postValue(coin)
        }
    }

    private val coinListTrigger: MutableLiveData<Int> = MutableLiveData()

    /**
     * switchMap only runs while coinList has an active observer; each trigger post passes the
     * posted value to CoinListSource.instance and switches to the LiveData it returns.
     */
    val coinList = Transformations.switchMap(coinListTrigger, CoinListSource.instance)

    fun refreshCoinList() {
        coinListTrigger.postValue(1)
    }

    val addCoinResult = MutableLiveData<AddCoin>()

    fun addCoin(position: Int, coin: Int, doubleCoin: Int = 0) {
        GlobalScope.launch {
            val result = WalkRepository.addCoin(position, coin, doubleCoin)
            // A null result or any nonzero code posts nothing, so observers see only successful
            // additions.
            if (result?.errorCode == 0) {
                addCoinResult.postValue(AddCoin(position, coin, doubleCoin))
            }
        }
    }

    /**
     * The Void triggers are set to null; a LiveData still notifies on an equal value, so each
     * refresh re-runs the switchMap.
     */
    private val newActivityTrigger: MutableLiveData<Void> = MutableLiveData()
    private val widgetCheckTrigger: MutableLiveData<Int> = MutableLiveData()
    private val activityCoinTrigger: MutableLiveData<Int> = MutableLiveData()
    private val calendarTrigger: MutableLiveData<Void> = MutableLiveData()

    val newActivityAll = Transformations.switchMap(newActivityTrigger, NewActivitySource.instance)
    val activityList = MutableLiveData<List<ActivityEntity>>()
    val taskList = MutableLiveData<List<TaskEntity>>()

    fun refreshActivityList() {
        // Uses setValue rather than postValue, so this and the other value-based refresh methods
        // must be called on the main thread.
        newActivityTrigger.value = null
    }

    fun loadTasks() {
        GlobalScope.launch {
            val taskList = WalkRepository.getTasks()
            this@WalkViewModel.taskList.postValue(taskList)
        }
    }

    val floatRedPackage = MutableLiveData<FloatRedPackageList>()
    fun loadFloatRedPackage() {
        GlobalScope.launch {
            // Waits 2500 ms before the request.
            delay(2500)
            val userFloatRedPackage = WalkRepository.getUserFloatRedPackage()
            floatRedPackage.postValue(userFloatRedPackage)
        }
    }

    val addFloatCoinResult = MutableLiveData<AddCoin>()
    /**
     * The default coin is read when the call is made, from the list already loaded; it is 0 if
     * nothing has loaded or the position is out of range.
     */
    fun addFloatCoin(position: Int, coin: Int = floatRedPackage.value?.list?.getOrNull(position)?.coin ?: 0) {
        GlobalScope.launch {
            val addCoin = WalkRepository.addFloatRedPackageCoin(position)
            if (addCoin) {
                addFloatCoinResult.postValue(AddCoin(position, coin, 0))
            }
        }
    }

    val widgetCheck = Transformations.switchMap(widgetCheckTrigger, WidgetCheckSource.instance)
    fun refreshWidgetCheck() {
        widgetCheckTrigger.value = 1
    }
    val activityBubbles = Transformations.switchMap(activityCoinTrigger, ActivityCoinSource.instance)
    val currentActivityBubbleIndex = MutableLiveData<Int>()
    fun refreshActivityCoin() {
        activityCoinTrigger.value = 1
    }

    val calendar = Transformations.switchMap(calendarTrigger, CalendarSource.instance)
    fun refreshCalendar() {
        calendarTrigger.value = null
    }

    fun onActivityBubbleClick() {
        // Nothing happens until bubbles have loaded, or when none came. With no index set yet, or
        // one past a shorter reloaded list, the first bubble is used.
        val bubbles = activityBubbles.value ?: return
        val currentIndex = currentActivityBubbleIndex.value?.takeIf { it < bubbles.size } ?: 0
        val bubble = bubbles.getOrNull(currentIndex)
        val url = bubble?.url
        if (url.isNullOrEmpty()) {
            return
        }
        if (bubble.url_type == 1 && url.startsWith("/module_")) {
            KueRouter.pushUri(url)
        } else {
            DownloadEntrance().handleDownloadUrl(
                BaseApplication.app, 5, url, "", "", 0
            )
        }

        EventTracker.track("user_action", listOf("null", "index_campaign_qipao_click", "null", "null", bubble.campaign_id ?: ""))
        // 切换到下一个活动气泡，最后一个之后回到第一个
        if (currentIndex >= bubbles.size - 1) {
            currentActivityBubbleIndex.postValue(0)
        } else {
            currentActivityBubbleIndex.postValue(currentIndex + 1)
        }
    }
    private val newsEntity = MutableLiveData<NewsEntity>()
    /**
     * Exposes the news stream read-only; only requestNewsData posts to it.
     */
    fun newsEntity(): LiveData<NewsEntity> = newsEntity
    fun requestNewsData(mData: Map<String, Any>) {
        Kue.kue.getHttp().post {
            url = "/news/getNewsList"
            data = mData
            // Runs as an asynchronous request, so the result arrives later in the then block.
            isSynch = false
            then {
                // A nonzero error code, or a parse exception caught below, posts nothing, so
                // observers keep the previous news.
                if (getErrorCode(it) == 0) {
                    try {
                        val newsEntity = get(it, NewsEntity::class.java)
                        this@WalkViewModel.newsEntity.postValue(newsEntity)
                    } catch (e: Exception) { }
                }
            }
        }
    }
}
