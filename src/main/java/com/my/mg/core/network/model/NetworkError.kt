/*
 * Turns a failed request into an error type with a retry flag, and maps each type to a user-facing
 * Chinese message. fromException checks the exception text against keywords in a fixed order, and
 * uses the status code only when no keyword matches.
 */
package com.my.mg.core.network.model

data class NetworkError(
    val type: ErrorType,
    val message: String,
    val code: Int = -1,
    val retryable: Boolean = false,
) {
    /**
     * Only CLIENT_ERROR shows the code and only UNKNOWN shows the raw message; every other type
     * shows fixed text.
     */
    fun getUserMessage(): String = when (type) {
        ErrorType.NETWORK_NOT_AVAILABLE -> "网络未连接，请检查网络设置"
        ErrorType.CONNECTION_TIMEOUT -> "连接超时，请检查网络后重试"
        ErrorType.READ_TIMEOUT -> "响应超时，请稍后重试"
        ErrorType.DNS_ERROR -> "无法解析服务器地址"
        ErrorType.SSL_ERROR -> "安全证书验证失败"
        ErrorType.SERVER_ERROR -> "服务器错误，请稍后重试"
        ErrorType.CLIENT_ERROR -> "请求错误 (${code})"
        ErrorType.UNKNOWN -> message
    }

    companion object {
        fun fromException(e: Exception, code: Int = -1): NetworkError {
            // A null message becomes fallback text that matches no keyword, so only the code
            // decides the type.
            val msg = e.message ?: "未知错误"
            return when {
                // Order matters: "unable to resolve host" is treated as no network here, before
                // the later host check could call it DNS.
                msg.contains("network", ignoreCase = true) ||
                msg.contains("unable to resolve host", ignoreCase = true) -> {
                    NetworkError(ErrorType.NETWORK_NOT_AVAILABLE, msg, retryable = true)
                }
                // Needs both words, so "connect timeout" lands here while "read timeout" falls
                // through to READ_TIMEOUT.
                msg.contains("timeout", ignoreCase = true) &&
                msg.contains("connect", ignoreCase = true) -> {
                    NetworkError(ErrorType.CONNECTION_TIMEOUT, msg, retryable = true)
                }
                msg.contains("timeout", ignoreCase = true) -> {
                    NetworkError(ErrorType.READ_TIMEOUT, msg, retryable = true)
                }
                msg.contains("dns", ignoreCase = true) ||
                msg.contains("host", ignoreCase = true) -> {
                    NetworkError(ErrorType.DNS_ERROR, msg, retryable = true)
                }
                msg.contains("ssl", ignoreCase = true) ||
                msg.contains("certificate", ignoreCase = true) -> {
                    NetworkError(ErrorType.SSL_ERROR, msg)
                }
                // Keywords win over the code: a 503 whose message says "timeout" becomes
                // READ_TIMEOUT, and the default code of -1 always reaches UNKNOWN.
                code >= 500 -> {
                    NetworkError(ErrorType.SERVER_ERROR, msg, code, retryable = true)
                }
                code >= 400 -> {
                    NetworkError(ErrorType.CLIENT_ERROR, msg, code)
                }
                else -> {
                    // The code is not passed here, so an UNKNOWN error always stores -1.
                    NetworkError(ErrorType.UNKNOWN, msg)
                }
            }
        }
    }
}
