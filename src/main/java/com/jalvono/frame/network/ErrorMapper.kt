/*
 * Classifies a throwable into an AppException with an Error category. Types are tested in a fixed
 * order, the first match wins, and the original throwable is kept as the cause.
 */
package com.jalvono.frame.network

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException

object ErrorMapper {
    fun toAppException(t: Throwable?): AppException {
        if (t == null)
            // Null input still yields an exception: UNKNOWN with a null cause.
            return AppException(Error.UNKNOWN, t)
        //HTTP错误
        if (t is HttpException) {
            return AppException(Error.NETWORK_ERROR, t)
        }
        if (t is JsonParseException || t is JSONException || t is ParseException || t is MalformedJsonException) {
            return AppException(Error.PARSE_ERROR, t)
        }
        if (t is ConnectException) {
            return AppException(Error.NETWORK_ERROR, t)
        }
        if (t is SSLException) {
            return AppException(Error.SSL_ERROR, t)
        }
        if (t is ConnectTimeoutException) {
            return AppException(Error.TIMEOUT_ERROR, t)
        }
        if (t is SocketTimeoutException) {
            return AppException(Error.TIMEOUT_ERROR, t)
        }
        if (t is UnknownHostException) {
            return AppException(Error.TIMEOUT_ERROR, t)
        }
        // An existing AppException is returned unchanged and keeps its own category; anything else
        // that matched no check, such as an IllegalStateException, becomes UNKNOWN.
        return if (t is AppException) {
            t
        } else AppException(Error.UNKNOWN, t)
    }
}
