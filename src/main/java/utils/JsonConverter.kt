package utils

import org.json.JSONArray
import org.json.JSONObject

fun toMap(json: JSONObject): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    for ((key, value) in json.asSequence()) {
        val newValue = when (value) {
            is JSONObject -> toMap(value)
            is JSONArray -> toList(value)
            else -> value
        }
        map[key] = newValue
    }
    return map
}

fun toList(json: JSONArray): List<Any> {
    val list = mutableListOf<Any>()
    for (value in json.asSequence()) {
        val newValue = when (value) {
            is JSONArray -> toList(value)
            is JSONObject -> toMap(value)
            else -> value
        }
        list.add(newValue)
    }
    return list
}
