/*
 * Gives subclasses a Retrofit service factory built over one shared OkHttpClient. getApi builds a
 * new Retrofit for the given base URL on each call and lets the subclass hook setRetrofitBuilder
 * adjust it. The client itself is created once, on first use.
 */
package com.jalvono.frame.network

import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * HttpApiClient 基类
 */
abstract class RetrofitApiClient {
    private var syncOkHttpClient: OkHttpClient? = null

    fun <T> getApi(service: Class<T>, baseUrl: String): T {
        val builder = setRetrofitBuilder(Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient))
        val retrofit = builder.build()
        return retrofit.create(service)
    }

    /**
     * 获取协议层框架
     */

    private val okHttpClient: OkHttpClient
        get() {
            // The client is built only on first access and then cached; RetrofitUrlManager wraps
            // the builder before setHttpClientBuilder sees it.
            if (syncOkHttpClient == null) {
                // 初始化OkHttpClient, 动态变更 base_url
                val builder = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
                syncOkHttpClient = setHttpClientBuilder(builder).build()
            }
            return syncOkHttpClient!!
        }

    /**
     * 配置连接参数
     */
    abstract fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder

    /**
     * 配置协议层框架
     */
    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder
}
