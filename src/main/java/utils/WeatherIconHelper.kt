package utils

import com.ys.peaswalk.R

object WeatherIconHelper {
    /** The icon of a weather description such as "小雨" or "多云"; an unknown one gets its own icon. */
    fun getWeatherIcon(weather: String?): Int {
        val w = weather ?: ""
        return when {
            w.contains("雪") -> R.drawable.weather_snow
            w.contains("雨") -> R.drawable.weather_rain
            w.contains("雾") || w.contains("霾") || w.contains("沙") || w.contains("尘") -> R.drawable.weather_fog
            w.contains("多云") -> R.drawable.weather_cloudy
            w.contains("阴") -> R.drawable.weather_overcast
            w.contains("晴") -> R.drawable.weather_sunny
            else -> R.drawable.weather_unknown
        }
    }
}
