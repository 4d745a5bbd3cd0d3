package com.zm.common.repository.http.okhttp

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * A reply of the server. [data] is the whole body: `{"errorCode":0,"errorMessage":null,"data":...}`;
 * configs has the readers of its parts.
 */
class HttpResponse(val data: String?) {

    /** The body as JSON; an unreadable body reads as an empty object. */
    fun body(): JsonObject = try {
        JsonParser.parseString(data ?: "").asJsonObject
    } catch (e: Exception) {
        JsonObject()
    }

    /** The reply's data as a list of T; null when it is not a list. */
    fun <T> parseList(c: Class<T>): MutableList<T>? {
        val array = body().get("data") as? JsonArray ?: return null
        return array.mapTo(mutableListOf()) { gson.fromJson(it, c) }
    }

    override fun toString() = data ?: ""

    companion object {
        val gson = Gson()
    }
}
