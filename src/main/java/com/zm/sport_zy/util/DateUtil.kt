/*
 * Formats dates with patterns in the Chinese locale, and finds the last moment of a date's day in
 * the default time zone.
 */
package com.zm.sport_zy.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    /**
     * Makes a new formatter on each call; pattern "dd" gives a two-digit day such as "05".
     */
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /** The last millisecond of the date's day. */
    fun getDayLastTime(date: Date): Date = Calendar.getInstance().run {
        time = date
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
        time
    }
}
