package com.zm.common.repository.http.okhttp

import android.content.Context
import com.google.gson.Gson
import com.jalvono.frame.network.g.HeaderInterceptor
import com.zm.module_common.R
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/** The request DSL: `post { url = "..."; data = mapOf(...); then { } ; catch { } }`. */
class HttpRequest : HttpRequestBase() {
    internal var onThen: ((HttpResponse) -> Unit)? = null
    internal var onCatch: ((Throwable) -> Unit)? = null

    /** Runs with every reply the server gives; the reply's errorCode tells success. */
    fun then(block: (HttpResponse) -> Unit) {
        onThen = block
    }

    /** Runs when no reply came: no connection, or an HTTP error. */
    fun catch(block: (Throwable) -> Unit) {
        onCatch = block
    }
}

/**
 * The app's client of its server; every request carries the device's headers. POST sends the data as a JSON object, GET as query parameters.
 * A synchronous call returns the reply; an asynchronous one returns null and calls back on
 * OkHttp's thread.
 */
class Http(context: Context) {

    /** The server's URL: the setting server_url, unless the host points it elsewhere. */
    var baseUrl: String = context.getString(R.string.server_url)

    private val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build()
    private val gson = Gson()

    fun post(block: HttpRequest.() -> Unit): HttpResponse? = call(true, HttpRequest().apply(block))

    fun get(block: HttpRequest.() -> Unit): HttpResponse? = call(false, HttpRequest().apply(block))

    private fun call(post: Boolean, req: HttpRequest): HttpResponse? {
        val url = HttpUrl.get(baseUrl).resolve(req.url) ?: throw IllegalArgumentException(req.url)
        val builder = Request.Builder()
        if (post) {
            builder.url(url).post(RequestBody.create(JSON, gson.toJson(req.data)))
        } else {
            builder.url(url.newBuilder().apply {
                req.data.forEach { (k, v) -> addQueryParameter(k, v?.toString()) }
            }.build())
        }
        val call = client.newCall(builder.build())
        if (req.isSynch) {
            return try {
                reply(req, call.execute())
            } catch (e: IOException) {
                req.onCatch?.invoke(e)
                null
            }
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                req.onCatch?.invoke(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    reply(req, response)
                } catch (e: IOException) {
                    req.onCatch?.invoke(e)
                }
            }
        })
        return null
    }

    private fun reply(req: HttpRequest, response: Response): HttpResponse = response.use {
        if (!it.isSuccessful) throw IOException("HTTP ${it.code()} ${it.request().url()}")
        HttpResponse(it.body()?.string()).also { res -> req.onThen?.invoke(res) }
    }

    companion object {
        private val JSON = MediaType.get("application/json; charset=utf-8")
    }
}
