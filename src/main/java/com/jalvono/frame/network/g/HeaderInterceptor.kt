/*
 * Adds a fixed set of client headers to every request before it continues down the OkHttp chain.
 * It copies the request into a builder and sets content type, platform, app version, device
 * identifiers, a timestamp, and the URL-encoded brand and model. Authorization is added only when
 * a token exists. header() replaces any earlier value with the same name.
 */
package com.jalvono.frame.network.g

import java.io.IOException
import java.net.URLEncoder

import selviria.device.AppHelper
import selviria.device.Device
import selviria.device.TokenHelper

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 修改请求头
 * * 1. 增加header
 */
class HeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {
        val request = chain?.request()
        val builderRequest: Request.Builder? = request?.newBuilder()

        if (null != builderRequest) {
            val token = TokenHelper.getToken()

            builderRequest.header("Content-Type", "application/json")
            builderRequest.header(
                "User-Agent-Platform",
                System.getProperty("http.agent")
            )
            builderRequest.header("platform", "android")
            builderRequest.header("ver", AppHelper.getVersionName())
            builderRequest.header("qid", Device.getQID())
            builderRequest.header("ClientUpdateTime", System.currentTimeMillis().toString())
            builderRequest.header("udi", Device.getUDI())
            builderRequest.header("app-id", Device.getAppID())
            // Brand and model are URL-encoded as UTF-8, so characters outside ASCII, which OkHttp
            // does not accept in header values, are sent as %XX escapes.
            builderRequest.header("device-brand", URLEncoder.encode(AppHelper.getBrand(),"UTF-8"))
            builderRequest.header("device-model", URLEncoder.encode(AppHelper.getModel(),"UTF-8"))

            // An empty token leaves out the Authorization header entirely rather than sending an
            // empty value.
            if (token.isNotEmpty()) {
                builderRequest.header("Authorization", token)
            }
        }

        return builderRequest?.build()?.let { chain?.proceed(it.newBuilder().build()) } ?: Response.Builder().build()

    }
}
