/*
 * Checks that toMap and toList turn nested JSON objects into maps and arrays into lists, keeping
 * numbers, strings and booleans as plain values and an empty object as an empty map.
 */
package utils

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonConverterTest {

    @Test
    fun nestedObjectsAndArraysBecomeMapsAndLists() {
        val map = toMap(JSONObject("""{"a":1,"b":{"c":"x","d":[1,{"e":true},[2,3]]}}"""))
        assertEquals(1, map["a"])
        val b = map["b"] as Map<*, *>
        assertEquals("x", b["c"])
        assertEquals(listOf(1, mapOf("e" to true), listOf(2, 3)), b["d"])
        assertEquals(listOf("a", mapOf<String, Any>()), toList(JSONArray("""["a",{}]""")))
    }
}
