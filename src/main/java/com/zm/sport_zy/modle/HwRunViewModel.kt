/*
 * Tracks the day's step count. saveStep posts the count, stores it with a timestamp in
 * SharedPreferences, and uploads a record whose response ranking goes to rankingLiveData. loadStep
 * restores the stored count only while that timestamp has not passed. The two fetch methods pull
 * ranking and record lists from the server on GlobalScope, post them to LiveData and ignore
 * failures.
 */
package com.zm.sport_zy.modle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.zm.common.Kue
import com.zm.common.util.StringUtils
import com.zm.module.walk.core.SportStepJsonUtils
import com.zm.sport_zy.bean.RankEntity
import com.zm.sport_zy.bean.RecordEntity
import com.zm.sport_zy.bean.RecordResEntity
import com.zm.sport_zy.util.DateUtil
import com.zm.sport_zy.util.SpSaveModel
import configs.get
import configs.getArray
import configs.http
import configs.sp
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HwRunViewModel : ViewModel() {

    var stepLiveData: MutableLiveData<Long> = MutableLiveData()
    var rankingLiveData: MutableLiveData<Int> = MutableLiveData()
    val spKey: String = "SP_HW_STEP"

    val rankList = MutableLiveData<List<RankEntity>>()
    val recordList = MutableLiveData<List<RecordEntity>>()

    fun saveStep(count: Long) {
        stepLiveData.postValue(count)

        var instance = Kue.kue.sp
        var spe = instance.edit()
        // The saved time comes from DateUtil.getDayLastTime, and loadStep compares it with the
        // clock to decide whether the stored count is stale.
        var date = DateUtil.getDayLastTime(Date())
        var point = date.time
        var sp = SpSaveModel(point, count)
        val value = Gson().toJson(sp)
        spe.putString(spKey, value)
        spe.apply()

        //上传到服务器
        GlobalScope.launch {
            val res = Kue.kue.http.post {
                url = "walk/huawei/addRecord"
                isSynch = true
                this.data = mutableMapOf(
                    Pair("date", DateUtil.format(Date(), "yyyy-MM-dd")),
                    Pair("duration", (count / 2.7).toInt()),
                    Pair("kilometres", SportStepJsonUtils.getDistanceByStep(count)),
                    Pair("calories", SportStepJsonUtils.getCalorieByStep(count))
                )
            }

            // A null response or a null result from get leaves rankingLiveData unchanged.
            val obj = res?.get(RecordResEntity::class.java)
            if (obj != null) {
                rankingLiveData.postValue(obj.ranging)
            }

        }

    }


    fun loadStep(): Long {

        var value = Kue.kue.sp.getString(spKey, "")
        var count: Long = 0
        if (!StringUtils.isEmpty(value)) {
            // A JSON literal null yields a null model, and the method then returns 0 without
            // posting.
            var sp = Gson().fromJson(value, SpSaveModel::class.java) ?: return count
            var stored = sp.value as Double
            var point = sp.saveTime
            var time = System.currentTimeMillis()
            // Once the current time passes the stored timestamp, the count is treated as stale.
            // The method returns 0 and posts nothing to stepLiveData.
            if (time > point) {
                //24小时了，清零
                return 0
            }
            count = stored.toLong()
            stepLiveData.postValue(count)
        }

        return count
    }

    //排行
    fun fetchRankList() {
        GlobalScope.launch {
            try {
                val res = Kue.kue.http.post {
                    url = "walk/huawei/rankList"
                    isSynch = true
                }
                val obj = res?.getArray(RankEntity::class.java)
                // Lists of three or fewer entries are not posted, so observers keep their previous
                // value. Any exception is swallowed.
                if (obj != null && obj.size > 3) {
                    rankList.postValue(obj)
                }
            } catch (e: Throwable) {
            }
        }
    }

    fun fetchRecordList() {
        GlobalScope.launch {
            try {
                val res = Kue.kue.http.post {
                    url = "walk/huawei/recordList"
                    isSynch = true
                }
                val obj = res?.getArray(RecordEntity::class.java)
                // A null or empty list, or any exception, leaves recordList unchanged.
                if (obj != null && obj.isNotEmpty()) {
                    recordList.postValue(obj)
                }
            } catch (e: Throwable) {
            }
        }
    }

}
