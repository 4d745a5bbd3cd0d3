/*
 * Schedules and shows app-icon badges on MIUI and EMUI devices. init stores the application
 * context, config, icon and activity name, and it registers a LifecyclerChecker on the process
 * lifecycle with this object as its BadgeListener. refreshBadge and scheduleUpdate depend on init
 * having run first. scheduleUpdate may set a one-shot wakeup alarm that broadcasts to
 * AutoUpdateReceiver with the badge number, icon and activity as extras, while showBadge and
 * clearBadge pass straight to a ROM-specific adapter.
 */
package com.zm.sdk_badge

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.zm.sdk_badge.adapter.BadgeAdapter
import com.zm.sdk_badge.adapter.HuaweiBadgeAdapter
import com.zm.sdk_badge.adapter.MiuiBadgeAdapter
import com.zm.sdk_badge.config.BadgeConfig
import com.zm.sdk_badge.listener.BadgeListener
import java.util.Random
import utils.ROMUtil as Rom

@SuppressLint("StaticFieldLeak")
object BadgeManager : BadgeListener {
    private val TAG = "SDK_BADGE"
    private var config: BadgeConfig? = null
    private var appContext: Context? = null
    private var activityName = ""
    private var notifyIcon = 0
    /**
     * This is set to false only after an alarm is scheduled and is never set back, so at most one
     * alarm is set per process.
     */
    private var enabled = true//为 false 后不再安排定时角标

    fun init(context: Context, actvivity: String, bradgeConfig: BadgeConfig, notifyIcon: Int) {
        this.activityName = actvivity
        this.appContext = context.applicationContext
        this.notifyIcon = notifyIcon
        this.config = bradgeConfig
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecyclerChecker(this))
    }

    override fun refreshBadge() {
        clearBadge(appContext!!)
    }

    override fun scheduleUpdate() {
        val config = this.config ?: return
        if (enabled) {
            val num = randomBadgeNum()
            if (num < 1)
                return
            val rand = Random().nextInt(1000)
            // rand runs from 0 to 999 and scheduling goes on when rand <= probability, so a
            // probability of 300 passes 301 of every 1000 draws.
            if (rand > config.probability)
                return
            val alarm = appContext?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val current = SystemClock.elapsedRealtime()
            // The alarm uses ELAPSED_REALTIME_WAKEUP, the same clock as current, so a delayMinutes
            // of 30 puts the trigger 1,800,000 ms after now.
            val triggerAtMillis = current + config.delayMinutes * 60 * 1000 //定时角标触发时间
            val intent = Intent(appContext, AutoUpdateReceiver::class.java)
            intent.putExtra("BRADGE_NUM", num)
            intent.putExtra("BRADGE_ICON", notifyIcon)
            intent.putExtra("BRADGE_ACTIVITY", activityName)
            val pendin = PendingIntent.getBroadcast(appContext, 0, intent, 0)
            alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendin)
            enabled = false
        }
    }

    /**
     * MIUI is checked before EMUI; any other ROM yields null, which makes showBadge and clearBadge
     * do nothing.
     */
    private fun getAdapter(): BadgeAdapter? {
        var adapter: BadgeAdapter? = null
        when {
            Rom.isMiui() -> adapter = MiuiBadgeAdapter()
            Rom.isEmui() -> adapter = HuaweiBadgeAdapter()
            else -> Log.i(TAG, "unsupport badge")
        }
        return adapter
    }

    fun showBadge(context: Context, num: Int, icon: Int, activity: String) {
        if (num < 1)
            return
        getAdapter()?.showBadge(context, num, icon, activity)
    }
    fun clearBadge(context: Context) {
        getAdapter()?.clearBadge(context, activityName)
    }

    fun randomBadgeNum(): Int {
        val config = this.config ?: return 0
        val min = config.minNum
        val max = config.maxNum
        val r = Random()
        if (max - min < 1)
            return 0
        // nextInt excludes its bound, so min 1 and max 5 give nextInt(4) + 1, a value from 1 to 4;
        // max itself is never returned.
        return r.nextInt(max - min) + min
    }
}
