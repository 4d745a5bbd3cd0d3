package repository

import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zm.common.Kue
import configs.Constants
import configs.get
import configs.getArray
import configs.getErrorCode
import configs.getHttp
import configs.getSp
import data.CalendarEntity
import data.DayHourEntity
import data.WeatherModel
import data.WidgetCheckEntity

/** Weather and almanac from the server; the weather is also kept for the home-screen widget. */
object WeatherRepository {

    fun getYellowCalendar(): LiveData<CalendarEntity> = fetch("common/calendar/getYellowCalendar", CalendarEntity::class.java)

    /** Whether the server asks to offer the home-screen widget. */
    fun getWidgetCheck(): LiveData<WidgetCheckEntity> = fetch("common/widget/getWidgetCheck", WidgetCheckEntity::class.java)

    /** The reply's data as T, posted when the server gives it without error. */
    private fun <T> fetch(path: String, type: Class<T>): LiveData<T> {
        val live = MutableLiveData<T>()
        getHttp(Kue.kue).post {
            url = path
            then { if (it.getErrorCode() == 0) live.postValue(it.get(type)) }
        }
        return live
    }

    /** The city's next 15 days, saved as weather_day_15. */
    fun getWeather15Data(city: String): LiveData<List<WeatherModel>> {
        val live = MutableLiveData<List<WeatherModel>>()
        loadWeather("weather/getDay15", city, "weather_day_15") { live.postValue(it) }
        return live
    }

    /** The city's next 24 hours, saved as weather_hour_24. */
    fun loadDayHour(city: String, out: MutableLiveData<DayHourEntity>) {
        loadWeather("weather/getHour24", city, "weather_hour_24") { out.postValue(DayHourEntity(it)) }
    }

    private fun loadWeather(path: String, city: String, key: String, done: (List<WeatherModel>) -> Unit) {
        getHttp(Kue.kue).post {
            url = path
            data = mapOf("city" to city)
            then { res ->
                res.getArray<WeatherModel>()?.let {
                    getSp(Kue.kue).edit { putString(key, Constants.gson.toJson(it)) }
                    done(it)
                }
            }
        }
    }
}
