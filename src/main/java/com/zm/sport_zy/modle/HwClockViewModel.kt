/*
 * Keeps seven daily check-in habits in SharedPreferences as a Gson JSON list and exposes them
 * through clockLiveData. loadClockList must run first: it builds or restores the list and resets
 * streaks and checked flags from each entry's lastClockTime. clockIn then reads
 * clockLiveData.value, updates one entry and writes the whole list back.
 */
package com.zm.sport_zy.modle

import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zm.common.Kue
import com.zm.common.util.StringUtils
import com.zm.common.util.ToastUtils
import com.zm.sport_zy.bean.ClockEntity
import com.zm.sport_zy.util.DateUtil
import configs.sp
import java.util.Date

class HwClockViewModel : ViewModel() {

    val clockLiveData = MutableLiveData<List<ClockEntity>>()
    val clockLabels = listOf("每日打卡", "不喝碳酸饮料", "吃水果", "吃早饭", "运动", "多喝水", "早睡")
    val spKey: String = "SP_CLOCK_LIST"

    fun loadClockList() {
        var value = Kue.kue.sp.getString(spKey, "")
        var list: List<ClockEntity>? =
            if (StringUtils.isEmpty(value)) null else Gson().fromJson(value, object : TypeToken<List<ClockEntity>>() {}.type)

        if (list == null || list.isEmpty()) {
            list = mutableListOf<ClockEntity>().apply {
                // Default ids 0..6 equal the list positions, which clockIn relies on when it
                // indexes by id.
                for (i in 0..6) {
                    add(ClockEntity(i, clockLabels[i], false, 0, 0))
                }
            }
        } else {
            list.forEach {
                // 86,400,000 ms is one day, so an entry last stamped more than a day ago loses its
                // streak.
                if (System.currentTimeMillis() - it.lastClockTime > 86400000) {
                    //连续打卡断了
                    it.continuTime = 0
                }
                if (System.currentTimeMillis() > it.lastClockTime) {
                    //超过前一天，就可以打卡了
                    it.isclock = false
                }
            }
        }

        clockLiveData.postValue(list)

    }

    fun clockIn(clockId: Int) {
        val list = clockLiveData.value
        // Indexes by position, so an id outside 0..size-1 throws. A null value before
        // loadClockList has posted shows the already-checked toast.
        val clock = list?.get(clockId)

        if (clock == null || clock.isclock) {
            ToastUtils.toast("当天已打卡，明天再来吧~")
            return
        }
        ToastUtils.toast("打卡成功")
        clock.isclock = true

        //按天计数
        var date = DateUtil.getDayLastTime(Date())
        var point = date.time
        // Compares against the previous stamp before it is overwritten below; a stamp less than a
        // day old extends the streak, for example continuTime 3 becomes 4.
        if (System.currentTimeMillis() - clock.lastClockTime > 86400000) {
            //超过24小时了，就得重新开始
            clock.continuTime = 1
        } else {
            clock.continuTime = clock.continuTime + 1
        }

        clock.lastClockTime = point
        clockLiveData.postValue(list)
        var valueStr = Gson().toJson(list)
        Kue.kue.sp.edit {
            putString(spKey, valueStr)
        }
    }
}
