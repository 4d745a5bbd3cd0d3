package configs

import android.content.Context
import android.content.SharedPreferences
import com.zm.common.Kue
import com.zm.common.repository.http.okhttp.Http
import com.zm.common.repository.http.okhttp.HttpResponse

// The forms some callers use for the same preferences, client and reply readers.

fun Context.getSp(): SharedPreferences = getSp(this)

val Context.sp: SharedPreferences
    @JvmName("spOf") get() = getSp(this)

/** The preferences that record which strategy popups were shown. */
val Context.ykDialog: SharedPreferences
    get() = getSharedPreferences("ykDialog", Context.MODE_PRIVATE)

fun Context.getHttp(): Http = Kue.kue.http

val Context.http: Http
    @JvmName("httpOf") get() = Kue.kue.http

val HttpResponse.errorCode: Int?
    @JvmName("errorCodeOf") get() = getErrorCode()

fun HttpResponse.getErrorMessage(): String? = errorMessage

@JvmName("errorCodeOfReply")
fun getErrorCode(res: HttpResponse): Int? = res.getErrorCode()

@JvmName("getOf")
fun <T> get(res: HttpResponse, c: Class<T>): T = res.get(c)
