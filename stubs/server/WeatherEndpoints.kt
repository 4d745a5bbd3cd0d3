package server

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The weather of the city a request names, computed from the city and the clock: each city gets
 * its own base temperature and sky, which shift by hour and by day.
 */
fun BackendServer.weatherEndpoints() {
    val skies = listOf("晴", "多云", "阴", "小雨", "中雨", "雾", "小雪")
    fun city(call: Call) = call.params["city"]?.toString().orEmpty().ifEmpty { throw Refused(1, "城市为空") }
    on("weather/getHour24") { call ->
        val seed = city(call).hashCode()
        val now = Calendar.getInstance()
        (0 until 24).map { i ->
            val hour = (now.get(Calendar.HOUR_OF_DAY) + i) % 24
            mapOf(
                "weather_hour" to String.format(Locale.US, "%02d:00", hour),
                "temperature" to Math.floorMod(seed, 15) + 10 - Math.abs(hour - 14) / 2,
                "weather" to skies[Math.floorMod(seed + hour / 6, skies.size)]
            )
        }
    }
    on("weather/getDay15") { call ->
        val seed = city(call).hashCode()
        val day = Calendar.getInstance()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        (0 until 15).map { i ->
            mapOf(
                "weather_date" to format.format(day.time).also { day.add(Calendar.DAY_OF_YEAR, 1) },
                "max_temperature" to Math.floorMod(seed, 15) + 12 + i % 3,
                "day_weather" to skies[Math.floorMod(seed + i, skies.size)]
            )
        }
    }
}
