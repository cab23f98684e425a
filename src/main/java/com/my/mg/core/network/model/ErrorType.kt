/*
 * Enumerates network failure categories, from missing connectivity and timeouts to server, client
 * and unknown errors.
 */
package com.my.mg.core.network.model

/**
 * 网络错误类型，由 NetworkError.fromException 按异常消息和状态码归类。
 */
enum class ErrorType {
    NETWORK_NOT_AVAILABLE,
    CONNECTION_TIMEOUT,
    READ_TIMEOUT,
    DNS_ERROR,
    SSL_ERROR,
    SERVER_ERROR,
    CLIENT_ERROR,
    UNKNOWN
}
