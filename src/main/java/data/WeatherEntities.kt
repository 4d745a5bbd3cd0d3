package data

/** Today's almanac (what to do and to avoid) and the widget's activity icons. */
class CalendarEntity(val icon_conf: List<IconConfig>? = null, val yellow_calendar: YellowCalendar? = null) {
    class YellowCalendar(val should: String? = null, val avoid: String? = null)
}

/** An activity the widget shows in turn: its icon, text and the page it opens. */
class IconConfig(
    val target_url: String? = null,
    val icon_url: String? = null,
    val text: String? = null,
    val button_text: String? = null
)

/** The weather of one hour ("HH:00") or one day ("yyyy-MM-dd"). */
class WeatherModel(
    val weather_hour: String? = null,
    val temperature: String? = null,
    val weather: String? = null,
    val weather_date: String? = null,
    val max_temperature: String? = null,
    val day_weather: String? = null
)

/** The next 24 hours' weather of a city. */
class DayHourEntity(val hours: List<WeatherModel> = emptyList())
