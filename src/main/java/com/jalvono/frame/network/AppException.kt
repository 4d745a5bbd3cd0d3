package com.jalvono.frame.network

/** A failure of a request, sorted into one of the kinds of [Error]. */
class AppException(val error: Error, cause: Throwable?) : Exception(error.message, cause)

enum class Error(val message: String) {
    UNKNOWN("未知错误"),
    PARSE_ERROR("解析错误"),
    NETWORK_ERROR("网络错误"),
    SSL_ERROR("证书出错"),
    TIMEOUT_ERROR("连接超时")
}
