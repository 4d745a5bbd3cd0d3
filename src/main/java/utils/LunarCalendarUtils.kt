package utils

import android.icu.util.ChineseCalendar
import java.util.GregorianCalendar

/** Lunar dates, computed by the platform's Chinese calendar. */
object LunarCalendarUtils {
    private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val TENS = arrayOf("初", "十", "廿", "三")
    private val UNITS = arrayOf("十", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    /** A lunar date: month 1..12 (leap months marked), day 1..30, and their Chinese names. */
    class Lunar(val lunarMonth: Int, val lunarDay: Int, val isLeap: Boolean) {
        val lunarMonthStr: String get() = (if (isLeap) "闰" else "") + MONTHS[lunarMonth - 1] + "月"
        val lunarDayStr: String
            get() = when (lunarDay) {
                10 -> "初十"
                20 -> "二十"
                30 -> "三十"
                else -> TENS[lunarDay / 10] + UNITS[lunarDay % 10]
            }
    }

    /** The lunar date of a solar date; month is 1..12. */
    fun solarToLunar(year: Int, month: Int, day: Int): Lunar {
        val chinese = ChineseCalendar()
        chinese.timeInMillis = GregorianCalendar(year, month - 1, day, 12, 0).timeInMillis
        return Lunar(
            chinese.get(ChineseCalendar.MONTH) + 1,
            chinese.get(ChineseCalendar.DAY_OF_MONTH),
            chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1
        )
    }
}
