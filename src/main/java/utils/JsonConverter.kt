/*
 * Recursively converts org.json trees into plain Kotlin maps and lists. toMap and toList call each
 * other for nested objects and arrays, and the asSequence extensions walk the entries.
 */
package utils

import org.json.JSONArray
import org.json.JSONObject

fun toMap(json: JSONObject): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    for ((key, value) in json.asSequence()) {
        // Scalars and JSONObject.NULL pass through unchanged, and nesting depth is bounded only by
        // the call stack.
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

fun JSONObject.asSequence(): Sequence<Pair<String, Any>> =
    keys().asSequence().map { it to get(it) }

fun JSONArray.asSequence(): Sequence<Any> =
    (0 until length()).asSequence().map { get(it) }
