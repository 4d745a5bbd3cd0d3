package utils.date

import java.util.Calendar

object DateUtils {
    /** Whether the time (ms) falls on today's date here. */
    fun isToday(time: Long): Boolean {
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val now = Calendar.getInstance()
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }
}
