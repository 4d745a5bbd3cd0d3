/*
 * Tests three network helpers: the headers HeaderInterceptor writes, ErrorMapper's sorting of
 * throwables into Error kinds, and PercentEncoding.isEncoded. send() makes a real OkHttp call with
 * HeaderInterceptor added first and a capturing interceptor last. The last one records the request
 * exactly as HeaderInterceptor passed it on and answers an empty 200 itself, so no socket is
 * opened.
 */
package com.jalvono.frame.network

import com.google.gson.JsonParseException
import com.jalvono.frame.network.g.HeaderInterceptor
import com.jalvono.frame.network.h.PercentEncoding
import com.zm.common.BaseApplication
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class NetworkHelpersTest {

    /**
     * Sets the application and the http.agent property before each call, so every send runs with
     * the same environment.
     */
    private fun send(): Request {
        BaseApplication.app = RuntimeEnvironment.getApplication()
        System.setProperty("http.agent", "Dalvik/2.1.0")
        var seen: Request? = null
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor { chain ->
            seen = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("text/plain"), "")).build()
        }.build()
        // The request goes out with platform "ios", so reading "android" back shows the header is
        // replaced rather than appended.
        client.newCall(Request.Builder().url("http://127.0.0.1/x").header("platform", "ios").build()).execute()
        // Non-null here because execute() runs the interceptor chain synchronously on this thread.
        return seen!!
    }

    @Test
    fun headersCarryTheDeviceAndTokenOnlyWhenSignedIn() {
        val first = send()
        assertEquals("android", first.header("platform"))
        assertEquals("application/json", first.header("Content-Type"))
        assertEquals("com.sy.jyss", first.header("app-id"))
        assertTrue(first.header("udi")!!.isNotEmpty())
        // No token is stored yet, so no Authorization header is sent.
        assertNull(first.header("Authorization"))
        // commit() writes synchronously, so the token is in the "device" preferences before the
        // second send.
        RuntimeEnvironment.getApplication().getSharedPreferences("device", 0).edit().putString("token", "t1").commit()
        val second = send()
        assertEquals("t1", second.header("Authorization"))
        // The udi value is the same on both calls, so it must not be regenerated per request.
        assertEquals(first.header("udi"), second.header("udi"))
    }

    @Test
    fun errorsAreSortedByKind() {
        // An HTTP 500 response is sorted as a network error, the same as a refused connection.
        val http = HttpException(retrofit2.Response.error<Any>(500, ResponseBody.create(null, "")))
        assertEquals(Error.NETWORK_ERROR, ErrorMapper.toAppException(http).error)
        assertEquals(Error.NETWORK_ERROR, ErrorMapper.toAppException(ConnectException()).error)
        assertEquals(Error.PARSE_ERROR, ErrorMapper.toAppException(JsonParseException("x")).error)
        assertEquals(Error.SSL_ERROR, ErrorMapper.toAppException(SSLException("x")).error)
        assertEquals(Error.TIMEOUT_ERROR, ErrorMapper.toAppException(SocketTimeoutException()).error)
        // An unknown host is sorted with timeouts, not with network errors.
        assertEquals(Error.TIMEOUT_ERROR, ErrorMapper.toAppException(UnknownHostException()).error)
        // A null throwable still yields an exception, of kind UNKNOWN.
        assertEquals(Error.UNKNOWN, ErrorMapper.toAppException(null).error)
        val mapped = ErrorMapper.toAppException(IllegalStateException())
        assertEquals(Error.UNKNOWN, mapped.error)
        // An exception that is already mapped comes back as the same instance, not wrapped again.
        assertSame(mapped, ErrorMapper.toAppException(mapped))
    }

    @Test
    fun percentEncodingIsDecidedByTheFirstPercent() {
        assertTrue(PercentEncoding.isEncoded("a%2F"))
        // Only the first percent is judged: "%zz" fails even though "%20" follows it.
        assertFalse(PercentEncoding.isEncoded("%zz%20"))
        assertFalse(PercentEncoding.isEncoded("plain"))
        // A single character after the percent is not a full escape.
        assertFalse(PercentEncoding.isEncoded("ab%2"))
    }
}
