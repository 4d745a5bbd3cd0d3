package configs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zm.common.repository.http.okhttp.HttpResponse

fun HttpResponse.getErrorCode(): Int? = body().get("errorCode")?.takeUnless { it.isJsonNull }?.asInt

val HttpResponse.errorMessage: String?
    @JvmName("errorMessageOf") get() = body().get("errorMessage")?.takeUnless { it.isJsonNull }?.asString

/**
 * The reply's data as T. When the data is an object, the reply's errorCode and errorMessage come
 * with it, so an entity can carry them.
 */
fun <T> HttpResponse.get(c: Class<T>): T {
    val body = body()
    val data: JsonElement? = body.get("data")
    if (data is JsonObject) {
        val merged = JsonObject()
        body.entrySet().filter { it.key != "data" }.forEach { merged.add(it.key, it.value) }
        data.entrySet().forEach { merged.add(it.key, it.value) }
        return HttpResponse.gson.fromJson(merged, c)
    }
    return HttpResponse.gson.fromJson(data, c)
}

inline fun <reified T> HttpResponse.get(): T = get(T::class.java)

/** The reply's data alone as T. */
inline fun <reified T> HttpResponse.get2(): T = HttpResponse.gson.fromJson(body().get("data"), T::class.java)

fun <T> HttpResponse.getArray(c: Class<T>): MutableList<T>? = parseList(c)

inline fun <reified T> HttpResponse.getArray(): MutableList<T>? = parseList(T::class.java)
