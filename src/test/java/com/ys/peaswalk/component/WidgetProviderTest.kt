/*
 * Checks the home-screen widget and the lunar date helper under Robolectric. The first test fills
 * the shared preferences the way the app would: weather comes through MainViewModel from the test
 * server, and steps and a calendar JSON are written directly. Only then does it place a widget, so
 * the widget's first update reads all of them. It then fires the click action and runs a second
 * update. The second test pins LunarCalendarUtils to fixed dates.
 */
package com.ys.peaswalk.component

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.TextView
import androidx.core.content.edit
import com.ys.peaswalk.AppHost
import com.ys.peaswalk.MainActivity
import com.ys.peaswalk.R
import com.zm.common.Kue
import configs.getSp
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import utils.LunarCalendarUtils

@RunWith(RobolectricTestRunner::class)
class WidgetProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    /**
     * Reads a TextView from the RemoteViews the shadow manager last applied to this widget id, so
     * each call sees the latest update.
     */
    private fun text(id: Int, view: Int) = widgets.getViewFor(id).findViewById<TextView>(view).text.toString()

    @Test
    fun updateShowsSavedStepsWeatherAlmanacAndActivity() {
        // The weather as the app saves it from the server for Beijing.
        val server = AppHost.server()
        val vm = com.ys.peaswalk.viewmodule.MainViewModel()
        vm.dayHourLive.observeForever { }
        vm.loadWeather("北京")
        // loadWeather works asynchronously; waiting for both saved weather keys keeps the widget
        // from being placed before the weather exists.
        AppHost.waitFor("weather") { listOf("weather_hour_24", "weather_day_15").all { getSp(Kue.kue).contains(it) } }
        getSp(Kue.kue).edit {
            putLong("StepSum", 5000)
            // Two icon_conf entries are needed: the first is shown before the tap and the second
            // after it.
            putString("__calendar__", """{"yellow_calendar":{"should":"出行","avoid":"动土"},"icon_conf":[""" +
                    """{"target_url":"/module_task/page?url=a","text":"签到","button_text":"领金币"},""" +
                    """{"target_url":"/module_walk/index","text":"走路","button_text":"去走路"}]}""")
        }
        // Placing the widget updates it.
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.app_widget_layout)

        assertEquals("5000", text(id, R.id.tv_setup))
        assertEquals("3.00公里", text(id, R.id.tv_qu_ling_reliang))
        assertTrue(text(id, R.id.temperature).endsWith("\u00B0"))
        assertTrue(text(id, R.id.weather) != "N/A" && text(id, R.id.weather_2) != "N/A")
        assertEquals("北京", text(id, R.id.tv_location))
        val today = Calendar.getInstance()
        // Calendar.MONTH counts from zero, hence the +1; the expected text is built with the same
        // helper, so the check holds on any day.
        val lunar = LunarCalendarUtils.solarToLunar(today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DATE])
        assertEquals("农历 ${lunar.lunarMonthStr}${lunar.lunarDayStr}", text(id, R.id.widget_today))
        assertEquals("出行", text(id, R.id.widget_good_day))
        assertEquals("签到", text(id, R.id.widget_activity_tips))

        // A tap on the activity opens MainActivity with its page; the widget then shows the next one.
        WidgetProvider().onReceive(app, Intent(WidgetProvider.WIDGET_CLICK_ACTIVITY_ACTION))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The push extra carries the target_url of the first entry, the one the widget was
        // showing.
        assertEquals("/module_task/page?url=a", started.getStringExtra("push"))
        // A fresh update after the tap moves the widget on to the second entry.
        WidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(id))
        assertEquals("走路", text(id, R.id.widget_activity_tips))
        server.stop()
    }

    @Test
    fun lunarDatesOfKnownDays() {
        // Spring Festival 2024 and a leap month (闰六月, 2025).
        assertEquals("正月初一", LunarCalendarUtils.solarToLunar(2024, 2, 10).run { lunarMonthStr + lunarDayStr })
        assertEquals("闰六月初一", LunarCalendarUtils.solarToLunar(2025, 7, 25).run { lunarMonthStr + lunarDayStr })
        // This is the day before the 2024 Spring Festival, the last day of a thirty-day twelfth
        // month.
        assertEquals("腊月三十", LunarCalendarUtils.solarToLunar(2024, 2, 9).run { lunarMonthStr + lunarDayStr })
    }
}
