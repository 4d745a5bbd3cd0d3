package com.zm.sport_zy.util

import utils.LunarCalendarUtils
import java.util.Calendar
import java.util.Date

/** Dates around today for the diet log's week strip, with their lunar days and festivals. */
object CalendarUtil {
    private val solarFestivals = mapOf(
        "1-1" to "元旦", "2-14" to "情人节", "3-8" to "妇女节", "4-1" to "愚人节", "5-1" to "劳动节",
        "6-1" to "儿童节", "8-1" to "建军节", "9-10" to "教师节", "10-1" to "国庆节", "12-25" to "圣诞节"
    )
    private val lunarFestivals = mapOf(
        "1-1" to "春节", "1-15" to "元宵节", "2-2" to "龙抬头", "5-5" to "端午节", "7-7" to "七夕",
        "7-15" to "中元节", "8-15" to "中秋节", "9-9" to "重阳节", "12-8" to "腊八节"
    )

    /** True when the date lies before this week's Monday. */
    fun isOutdated(date: Date): Boolean {
        val daysSinceMonday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
        val monday = getCalendarByOffset(-daysSinceMonday).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return date.before(monday.time)
    }

    /** Today moved by [dayOffset] days. */
    fun getCalendarByOffset(dayOffset: Int): Calendar =
        Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, dayOffset) }

    fun getFormatDate(dayOffset: Int, pattern: String): String =
        DateUtil.format(getCalendarByOffset(dayOffset).time, pattern)

    /** The solar festival of that day (month 1..12), or "". */
    fun getLunarDay(year: Int, month: Int, day: Int): String = solarFestivals["$month-$day"].orEmpty()

    /** [0] the lunar day (the month's name on its first day), [1] the lunar festival or "". */
    fun getLunarInfos(year: Int, month: Int, day: Int): Array<String> {
        val lunar = LunarCalendarUtils.solarToLunar(year, month, day)
        val name = if (lunar.lunarDay == 1) lunar.lunarMonthStr else lunar.lunarDayStr
        val festival = if (lunar.isLeap) "" else lunarFestivals["${lunar.lunarMonth}-${lunar.lunarDay}"].orEmpty()
        return arrayOf(name, festival)
    }
}
