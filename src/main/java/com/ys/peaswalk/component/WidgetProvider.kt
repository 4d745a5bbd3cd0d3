/*
 * Renders a home-screen widget from values other code has stored in shared preferences: steps and
 * distance, current-hour weather, tomorrow's forecast, city, lunar date, almanac lines and a
 * rotating promotional icon. getRemoteView builds one RemoteViews and hands it to each update*
 * function with update=false, so each one fills only its own views. The result is pushed either by
 * onUpdate for the given ids or by doUpdate for every instance of this provider. Clicks come back
 * as broadcasts to onReceive, which advances the shared "__calendar_index__" preference and
 * re-renders. The "widget_update" timestamp limits the refresh event to one report per hour, or
 * one per 30 seconds in debug builds.
 */
package com.ys.peaswalk.component

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews

import androidx.core.content.edit

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget
import com.google.gson.reflect.TypeToken
import com.ys.peaswalk.BuildConfig
import com.ys.peaswalk.MainActivity
import com.ys.peaswalk.R
import com.zm.common.BaseApplication.Companion.app
import com.zm.common.Kue
import com.zm.common.util.LogUtils

import configs.Constants
import configs.getSp

import data.CalendarEntity
import data.IconConfig
import data.WeatherModel

import helpers.EventTracker

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import utils.LunarCalendarUtils
import utils.WeatherIconHelper

class WidgetProvider : AppWidgetProvider() {
    /**
     * super.onReceive runs first and dispatches the standard widget broadcasts to onUpdate,
     * onDeleted and the other callbacks, so this body only needs to handle the two click actions.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        intent?.let {
            LogUtils.tag("WidgetProvider").d("    onReceive     " + intent.action)
            // The flag is "2" when MainActivity is the base activity of one of the running tasks
            // and "1" otherwise. It becomes the last field of each click event.
            val flag = if (isExistMainActivity(MainActivity::class.java)) "2" else "1"
            if (intent.action == WIDGET_CLICK_ACTION) {
                EventTracker.trackHandledStatueEvent(
                    "user_action",
                    listOf("widget", "arouse_app", "null", "null", flag)
                )
                val mIntent = Intent()
                // The activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK
                // is required here.
                val componentName = ComponentName(app.packageName, "com.ys.peaswalk.MainActivity")
                mIntent.component = componentName
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                app.startActivity(mIntent)
            } else if (intent.action == WIDGET_CLICK_ACTIVITY_ACTION) {
                // The url is looked up again from the stored calendar JSON at the current index.
                // The "url" extra that updateActivity put on the intent is not read.
                val url = currentActivityUrl()
                if (url.isNullOrEmpty()) {
                    app.startActivity(Intent(app, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                } else {
                    // The target url is written both into the Constants fields and into the "push"
                    // extra of the launch intent.
                    Constants.intentKey = "push"
                    Constants.intentValue = url
                    context?.startActivity(Intent(app, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("push", url)
                    })
                    EventTracker.trackHandledStatueEvent(
                        "user_action",
                        listOf("widget", "arouse_app_zhidingpage", "null", "null", flag)
                    )
                }
                //刷新布局
                val index = Kue.kue.getSp().getInt("__calendar_index__", 0)
                Kue.kue.getSp().edit {
                    putInt("__calendar_index__", index + 1)
                }
                // The widget is rebuilt and pushed so the new index takes effect at once.
                context?.let { WidgetProvider.updateWidget(it) }
            }
        }
    }

    companion object {
        const val WIDGET_CLICK_ACTION = "widget_click_action"
        const val WIDGET_CLICK_ACTIVITY_ACTION = "widget_click_activity_action"
        /**
         * Fills the temperature, weather text and weather icon for the current hour. Example: at
         * 14:37 the key is "14:00", and indexOfLast picks the last entry whose weather_hour equals
         * it. With no match, the last entry of the list is shown instead.
         */
        fun update24Hours(
            context: Context,
            tempRemote: RemoteViews? = null,
            update: Boolean = false
        ) {
            val remoteViews = tempRemote ?: RemoteViews(
                context.packageName,
                R.layout.app_widget_layout
            )
            // The stored value is a JSON array of WeatherModel. A missing key yields the empty
            // string, which leads to the "N/A" branch.
            val hourDataList = Kue.kue.getSp().getString("weather_hour_24", "") ?: ""
            // The minutes are fixed to 00 so the key has the same form as the hourly entries.
            val now = SimpleDateFormat("HH:00").format(Date())
            val gson = Constants.gson
            if (hourDataList.isNotEmpty()) {
                val dataList =
                    gson.fromJson<List<WeatherModel>>(hourDataList, object : TypeToken<List<WeatherModel>>() {}.type)
                val index = dataList.lastIndex
                val indexOfItem = dataList.indexOfLast { it.weather_hour == now }
                remoteViews.setTextViewText(
                    R.id.temperature,
                    dataList[if (indexOfItem < 0) index else indexOfItem].temperature.toString() + "\u00B0"
                )
                remoteViews.setTextViewText(
                    R.id.weather,
                    dataList[if (indexOfItem < 0) index else indexOfItem].weather
                )
                remoteViews.setImageViewResource(
                    R.id.img_weather,
                    WeatherIconHelper.getWeatherIcon(dataList[if (indexOfItem < 0) index else indexOfItem].weather)
                )
            } else {
                LogUtils.tag("WidgetProvider").d("updateAllRemoteViews  hourDataList is null")
                remoteViews.setTextViewText(R.id.temperature, "N/A")
                remoteViews.setTextViewText(R.id.weather, "N/A")
                remoteViews.setImageViewResource(R.id.img_weather, WeatherIconHelper.getWeatherIcon(""))
            }

            if (update) {
                doUpdate(context, remoteViews)
            }
        }
        /**
         * Fills the maximum temperature and daytime weather for tomorrow, taken from the 15-day
         * list. If no entry has tomorrow's date, the last entry is used.
         */
        fun updateDay15(
            context: Context,
            tempRemote: RemoteViews? = null,
            update: Boolean = false
        ) {
            val remoteViews = tempRemote ?: RemoteViews(
                context.packageName,
                R.layout.app_widget_layout
            )
            LogUtils.tag("WidgetProvider").d("updateDay15 , update = $update")
            val weather15DataList = Kue.kue.getSp().getString("weather_day_15", "") ?: ""
            // Tomorrow is the current time plus 86,400,000 ms (24 × 60 × 60 × 1000), formatted as
            // yyyy-MM-dd to match weather_date.
            val theDay = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000))

            val gson = Constants.gson
            if (weather15DataList.isNotEmpty()) {
                val dataList =
                    gson.fromJson<List<WeatherModel>>(weather15DataList, object : TypeToken<List<WeatherModel>>() {}.type)
                val index = dataList.lastIndex
                val indexOfItem = dataList.indexOfLast { it.weather_date == theDay }
                remoteViews.setTextViewText(
                    R.id.temperature_2,
                    dataList[if (indexOfItem < 0) index else indexOfItem].max_temperature.toString() + "\u00B0"
                )
                remoteViews.setTextViewText(
                    R.id.weather_2,
                    dataList[if (indexOfItem < 0) index else indexOfItem].day_weather
                )
            } else {
                LogUtils.tag("WidgetProvider").d("updateAllRemoteViews  hourDataList is null")
                remoteViews.setTextViewText(R.id.temperature_2, "N/A")
                remoteViews.setTextViewText(R.id.weather_2, "N/A")
            }

            if (update) {
                doUpdate(context, remoteViews)
            }
        }

        /**
         * Shows the part after the first '#' of Constants.LOCATION. Example: "a#b#c" splits into
         * three parts and shows "b". A value without '#' gives a single part, so "N/A" is shown.
         */
        fun updateCity(
            context: Context,
            tempRemote: RemoteViews? = null,
            update: Boolean = false
        ) {
            val remoteViews = tempRemote ?: RemoteViews(context.packageName,
                R.layout.app_widget_layout)
            val locations = Constants.LOCATION.split("#")
            remoteViews.setTextViewText(R.id.tv_location, if (locations.size > 1) locations[1] else "N/A")
            if (update) {
                doUpdate(context, remoteViews)
            }
        }

        /**
         * Fills the promotional icon, its texts and click target, plus the almanac "should" and
         * "avoid" lines, all from the "__calendar__" JSON. Default icon and texts are used
         * whenever there is no data or no icon at the chosen index.
         */
        fun updateActivity(
            context: Context,
            tempRemote: RemoteViews? = null,
            update: Boolean = false
        ) {
            val remoteViews = tempRemote ?: RemoteViews(
                context.packageName,
                R.layout.app_widget_layout
            )
            LogUtils.tag("WidgetProvider").d("updateActivity , update = $update")
            val calendarData =
                Kue.kue.getSp().getString("__calendar__", "") ?: ""
            if (calendarData.isNotEmpty()) {
                val calendarEntity = Constants.gson.fromJson(calendarData, CalendarEntity::class.java)
                val index = Kue.kue.getSp().getInt("__calendar_index__", 0)
                // An index beyond the icon list falls back to 0. Example: with 3 icons, indexes 0
                // to 2 are kept and 3 becomes 0. With no icons the size is 0, so any index becomes
                // 0.
                val realIndex =
                    if ((calendarEntity?.icon_conf?.size ?: 0) - 1 >= index) index else 0
                if (calendarEntity?.icon_conf.isNullOrEmpty()) {
                    remoteViews.setImageViewResource(
                        R.id.widget_activity_icon,
                        R.drawable.app_widget_coin_icon
                    )
                    remoteViews.setTextViewText(R.id.widget_activity_tips, "参与活动")
                    remoteViews.setTextViewText(R.id.widget_activity_name, "立即赚钱")
                } else {
                    val iconConfig: IconConfig? = calendarEntity?.icon_conf?.get(realIndex)
                    if (iconConfig != null) {
                        //给图标局部布局添加点击事件
                        val intent = Intent(context, WidgetProvider::class.java)
                        intent.action = WIDGET_CLICK_ACTIVITY_ACTION
                        intent.putExtra("url", iconConfig.target_url)
                        remoteViews.setOnClickPendingIntent(
                            R.id.widget_activity_layout,
                            PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                        )
                        // When the bitmap finishes loading, AppWidgetTarget pushes it into
                        // widget_activity_icon for the provider's ComponentName. This happens
                        // apart from the later push of remoteViews as a whole.
                        val appWidgetTarget = AppWidgetTarget(
                            context,
                            R.id.widget_activity_icon,
                            remoteViews,
                            ComponentName(
                                context,
                                WidgetProvider::class.java
                            )
                        )
                        // The coin icon is shown while loading and on failure. Fetched images are
                        // kept in both disk caches so later renders can reuse them.
                        val requestOptions =
                            RequestOptions().placeholder(R.drawable.app_widget_coin_icon)
                                .error(R.drawable.app_widget_coin_icon)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
                        // The Glide request is started on the main dispatcher.
                        GlobalScope.launch(Dispatchers.Main) {
                            Glide.with(context.applicationContext)
                                .asBitmap()
                                .load(iconConfig.icon_url)
                                .apply(requestOptions)
                                .into(appWidgetTarget)
                        }
                        remoteViews.setTextViewText(R.id.widget_activity_tips, iconConfig.text)
                        remoteViews.setTextViewText(
                            R.id.widget_activity_name,
                            iconConfig.button_text
                        )
                    } else {
                        remoteViews.setImageViewResource(
                            R.id.widget_activity_icon,
                            R.drawable.app_widget_coin_icon
                        )
                        remoteViews.setTextViewText(R.id.widget_activity_tips, "参与活动")
                        remoteViews.setTextViewText(R.id.widget_activity_name, "立即赚钱")
                    }
                }
                // The almanac lines are set whether or not an icon was found. A missing
                // yellow_calendar shows "N/A" for both.
                val yellowCalendar = calendarEntity.yellow_calendar
                if (yellowCalendar != null) {
                    remoteViews.setTextViewText(
                        R.id.widget_good_day,
                        yellowCalendar.should
                    )
                    remoteViews.setTextViewText(
                        R.id.widget_bad_day,
                        yellowCalendar.avoid
                    )
                } else {
                    remoteViews.setTextViewText(R.id.widget_good_day, "N/A")
                    remoteViews.setTextViewText(R.id.widget_bad_day, "N/A")
                }
                // realIndex is written back, so an index that was reset to 0 above is stored as 0
                // for the next click.
                Kue.kue.getSp().edit {
                    putInt("__calendar_index__", realIndex)
                }
            } else {
                remoteViews.setImageViewResource(
                    R.id.widget_activity_icon,
                    R.drawable.app_widget_coin_icon
                )
                remoteViews.setTextViewText(R.id.widget_activity_tips, "参与活动")
                remoteViews.setTextViewText(R.id.widget_activity_name, "立即赚钱")
                remoteViews.setTextViewText(R.id.widget_good_day, "N/A")
                remoteViews.setTextViewText(R.id.widget_bad_day, "N/A")
            }
            if (update) {
                doUpdate(context, remoteViews)
            }
        }

        /**
         * Shows the stored "StepSum" count and the distance derived from it. A missing value shows
         * 0 and "0.00公里" (with the default locale's decimal sign).
         */
        private fun updateSteps(context: Context, tempRemote: RemoteViews? = null, update: Boolean = false) {
            val remoteViews = tempRemote ?: RemoteViews(
                context.packageName,
                R.layout.app_widget_layout
            )
            val stepup = Kue.kue.getSp().getLong("StepSum", 0L)
            LogUtils.tag("step-timer").i("WidgetProvider latest step =$stepup")
            remoteViews.setTextViewText(R.id.tv_setup, stepup.toString())
            val distance = getDistanceByStep(stepup)
            remoteViews.setTextViewText(R.id.tv_qu_ling_reliang, "${distance}公里")
            if (update) {
                doUpdate(context, remoteViews)
            }
        }

        /**
         * Treats each step as 0.6 m and converts to km with two decimals. Example: 10000 steps
         * gives 0.6 × 10000 / 1000 = 6, shown as "6.00". String.format uses the default locale, so
         * the decimal sign may differ.
         */
        private fun getDistanceByStep(steps: Long): String {
            val rightRatio = 0.6F
            return String.format("%.2f", rightRatio * steps / 1000)
        }

        /**
         * Builds a complete widget view without pushing it. The section fillers all receive the
         * same RemoteViews object and leave the push to the caller.
         */
        private fun getRemoteView(context: Context): RemoteViews {
            val remoteViews = RemoteViews(
                context.packageName,
                R.layout.app_widget_layout
            )

            //监听控件的点击事件
            val clickIntent = Intent(context, WidgetProvider::class.java)
            clickIntent.action = WIDGET_CLICK_ACTION
            // Request code 0 keeps the whole-widget click separate from the activity-area click,
            // which uses code 1.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, 0)
            remoteViews.setOnClickPendingIntent(R.id.widget_layout, pendingIntent)

            // Each section is filled with update=false, so nothing is pushed until the whole view
            // is ready.
            updateSteps(context, remoteViews)
            update24Hours(context, remoteViews)
            updateCity(context, remoteViews)
            updateDay15(context, remoteViews)
            updateActivity(context, remoteViews)
            val cd = Calendar.getInstance()
            cd.time = Date()
            // Calendar.MONTH is zero-based, so 1 is added before the lunar conversion.
            val month = cd[Calendar.MONTH] + 1
            val date = cd[Calendar.DATE]
            val lunarDate = LunarCalendarUtils.solarToLunar(cd[Calendar.YEAR], month, date)
            remoteViews.setTextViewText(
                R.id.widget_today,
                "农历 ${lunarDate.lunarMonthStr}${lunarDate.lunarDayStr}"
            )

            return remoteViews
        }

        /**
         * Entry point for refreshing every instance from outside the widget callbacks, such as
         * after a click.
         */
        fun updateWidget(context: Context) {
            Log.d("PowerTest", "WidgetProvider")
            val remoteViews = getRemoteView(context)
            doUpdate(context, remoteViews)
        }

        /**
         * Pushes remoteViews to every instance of this provider through its ComponentName. Then it
         * reports a refresh event if the last one was long enough ago.
         */
        private fun doUpdate(context: Context, remoteViews: RemoteViews) {
            val mAppWidgetManager: AppWidgetManager? =
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    context.getSystemService(AppWidgetManager::class.java)
                } else {
                    AppWidgetManager.getInstance(context)
                }
            val myProvider = ComponentName(
                context.packageName,
                WidgetProvider::class.java.name
            )
            mAppWidgetManager?.updateAppWidget(myProvider, remoteViews)
            val nowTs = System.currentTimeMillis()
            // The threshold is 30000 ms in debug builds and 3600000 ms (one hour) otherwise. The
            // absolute difference means a clock set backwards past the threshold also triggers a
            // report.
            if (Math.abs(nowTs - Kue.kue.getSp().getLong("widget_update", 0L)) >= if (BuildConfig.DEBUG) 30000 else 3600000) {
                EventTracker.trackHandledStatueEvent(
                    "user_action",
                    listOf("widget", "widget_refresh", "null", "null")
                )
                Kue.kue.getSp().edit {
                    putLong("widget_update", System.currentTimeMillis())
                }
            }
        }
    }

    /**
     * Called by the system for periodic and initial updates with the ids of the instances to
     * redraw.
     */
    @SuppressLint("ShortAlarm")
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        LogUtils.tag("WidgetProvider").i("onUpdate")
        updateAllRemoteViews(context, appWidgetManager, appWidgetIds)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        LogUtils.tag("WidgetProvider").i("onAppWidgetOptionsChanged")
    }


    /**
     * Reports a delete event each time one or more instances are removed.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        LogUtils.tag("WidgetProvider").i("onDeleted")
        EventTracker.trackHandledStatueEvent(
            "user_action",
            listOf("widget", "widget_delete", "null", "null")
        )
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        LogUtils.tag("WidgetProvider").i("onDisabled")
    }

    /**
     * Runs when the first instance is added. It posts a task-completion request with taskId 16 in
     * the background, ignores the result and any error, and reports an add event.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        GlobalScope.launch {
            Kue.kue.http.post {
                url = "ciCommon/task/bddTask/finishTask"
                data = mapOf(
                    "taskId" to 16
                )
                then { }
                `catch` { }
            }
        }
        EventTracker.trackHandledStatueEvent(
            "user_action",
            listOf("widget", "widget_add", "null", "null")
        )
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        LogUtils.tag("WidgetProvider").i("onRestored")
    }

    /**
     * Redraws only the given ids, and returns without doing anything if any argument is null. Its
     * refresh report shares the "widget_update" key with doUpdate, so both paths together report
     * at most once per interval.
     */
    private fun updateAllRemoteViews(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        if (context == null || appWidgetManager == null || appWidgetIds == null) return
        val remoteViews = getRemoteView(context)
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)

        // 上报桌面插件
        val nowTs = System.currentTimeMillis()
        if (Math.abs(nowTs - Kue.kue.getSp().getLong("widget_update", 0L)) >= if (BuildConfig.DEBUG) 30000 else 3600000) {
            EventTracker.trackHandledStatueEvent(
                "user_action",
                listOf("widget", "widget_refresh", "null", "null")
            )
            Kue.kue.getSp().edit {
                putLong("widget_update", System.currentTimeMillis())
            }
        }
    }

    /**
     * Returns the target_url of the icon at the stored index. The result is null when there is no
     * calendar data, no icon list or the index is out of range. In that case onReceive opens
     * MainActivity without a url.
     */
    private fun currentActivityUrl(): String? {
        val calendarData = Kue.kue.getSp().getString("__calendar__", "") ?: ""
        if (calendarData.isEmpty()) return null
        val calendarEntity = Constants.gson.fromJson(calendarData, CalendarEntity::class.java)
        val index = Kue.kue.getSp().getInt("__calendar_index__", 0)
        return calendarEntity?.icon_conf?.getOrNull(index)?.target_url
    }

    /**
     * Returns true only if the activity resolves to a component and that component is the base
     * activity of one of up to 10 tasks returned by getRunningTasks.
     */
    private fun isExistMainActivity(activity: Class<*>?): Boolean {
        val context = app
        val intent = Intent(context, activity)
        val cmpName = intent.resolveActivity(context.packageManager)
        var flag = false
        if (cmpName != null) { // 说明系统中存在这个activity
            val am =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val taskInfoList = am.getRunningTasks(10)
            for (taskInfo in taskInfoList) {
                // 找到task
                if (taskInfo.baseActivity == cmpName) {
                    flag = true
                    break
                }
            }
        }
        return flag
    }
}
