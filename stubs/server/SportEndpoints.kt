package server

/** The run records the sport screens upload (one per device and day, the day's latest totals). */
class SportState {
    /** udi -> date -> {date, duration, kilometres, calories} */
    val records: MutableMap<String, MutableMap<String, Map<String, Any?>>> = mutableMapOf()
}

/**
 * walk/huawei/addRecord saves the day's totals and answers the device's place that day (by
 * duration, which grows with steps); rankList ranks today's devices; recordList gives the
 * device's days, newest first.
 */
fun BackendServer.sportEndpoints() {
    val sport = area(SportState::class.java) { SportState() }
    fun duration(record: Map<String, Any?>) = (record["duration"] as? Number)?.toInt() ?: 0
    fun today() = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(java.util.Date())
    fun ranking(date: String) = sport.records.mapNotNull { (udi, days) -> days[date]?.let { udi to it } }
        .sortedByDescending { duration(it.second) }

    on("walk/huawei/addRecord") { call ->
        val udi = udi(call).ifEmpty { throw Refused(1, "udi为空") }
        val date = call.params["date"]?.toString().orEmpty().ifEmpty { throw Refused(1, "日期为空") }
        sport.records.getOrPut(udi) { mutableMapOf() }[date] =
            mapOf("date" to date) + listOf("duration", "kilometres", "calories").associateWith { call.params[it] }
        mapOf("ranging" to ranking(date).indexOfFirst { it.first == udi } + 1)
    }
    on("walk/huawei/rankList") {
        ranking(today()).mapIndexed { i, (udi, record) ->
            mapOf(
                "headimgurl" to "",
                "nickname" to "用户" + udi.takeLast(4),
                "step" to Math.round(duration(record) * 2.7).toInt(),
                "rank" to i + 1
            )
        }
    }
    on("walk/huawei/recordList") { call ->
        sport.records[udi(call)].orEmpty().values.sortedByDescending { it["date"].toString() }
    }
}
