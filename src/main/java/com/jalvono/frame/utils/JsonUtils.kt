/*
 * Wraps Gson to test, serialize and parse JSON text. Each method builds its own Gson instance, so
 * the calls share no state and can be made in any order.
 */
package com.jalvono.frame.utils

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

object JsonUtils {

    fun isJsonLike(json: String): Boolean {
        // Because && binds tighter than ||, any non-empty string starting with '{' passes, while
        // one starting with '[' must also end with ']' or '}'.
        return !TextUtils.isEmpty(json) && (json.startsWith("{") || json.startsWith("[") && (json.endsWith(
            "]"
        ) || json.endsWith("}")))
    }

    fun toJson(json: Any?): String? {
        val gson = Gson()
        return gson.toJson(json)
    }

    fun toJson(json: Any?, isPretty: Boolean): String? {
        // Pretty printing adds line breaks and indentation to the output.
        val gson: Gson = if (isPretty) {
            GsonBuilder().setPrettyPrinting().create()
        } else {
            Gson()
        }
        return gson.toJson(json)
    }

    /**
     * 转换一个json输入,创建一个json元素,也就是说一个JsonObject、JsonArray或JsonPrimitive,不认判断是{}还是[]
     *
     * @param json  输入的json字符串
     * @return json元素
     */
    fun parseJson(json: String?): Any? {
        return JsonParser().parse(json)
    }

    fun <T> fromJson(json: String?, typeOfT: Type?): T {
        val gson = Gson()
        return gson.fromJson(json, typeOfT)
    }

    fun <T> fromJson(json: String?, classOfT: Class<T>?): T {
        val gson = Gson()
        return gson.fromJson(json, classOfT)
    }

    fun <T> fromJsonList(json: String?, clazz: Class<T>?): MutableList<T> {
        // Elements are first read as generic JsonObjects and then mapped one by one to clazz. A
        // null input gives an empty list.
        val type = object : TypeToken<ArrayList<JsonObject>>(){}.type
        val jsonObjects: ArrayList<JsonObject>? = Gson().fromJson(json, type)
        return if (jsonObjects != null) {
            ArrayList<T>().apply {
                for (jsonObject in jsonObjects) {
                    add(Gson().fromJson(jsonObject, clazz))
                }
            }
        } else
            arrayListOf()
    }
}
