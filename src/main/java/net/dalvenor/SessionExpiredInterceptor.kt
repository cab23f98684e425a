/*
 * Watches responses for an ended login session and reports it through onSessionExpired without
 * changing the response. An HTTP 401 triggers the callback with a fixed text. A successful body is
 * checked for a code in expiredCodes, and its msg field is passed on when present.
 */
package net.dalvenor

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import okhttp3.Interceptor
import okhttp3.Response

import logging.AppLogger

/**
 * 拦截接口响应中的登录态失效码，并通过回调通知。
 */
class SessionExpiredInterceptor(
    private val onSessionExpired: (String) -> Unit
) : Interceptor {

    companion object {
        private val expiredCodes = setOf("14101", "14102", "14108")

        private fun extractCode(body: String): String? =
            runCatching {
                // Reads code from an err_resp object if there is one, otherwise from the top
                // level. For example, {"err_resp":{"code":14102}} yields "14102", while a body
                // that is not a JSON object yields null.
                val json = Json.Default.decodeFromString(JsonElement.serializer(), body) as? JsonObject ?: return@runCatching null
                ((json["err_resp"] as? JsonObject ?: json)["code"] as? JsonPrimitive)?.content
            }.getOrNull()

        private fun extractMessage(body: String): String? =
            Regex("\"msg\"\\s*:\\s*\"([^\"]+)\"")
                .find(body)
                ?.groupValues
                ?.get(1)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (response.code == 401) {
            onSessionExpired("登录信息已失效，请重新登录")
            return response
        }

        if (!response.isSuccessful) return response

        try {
            // The whole body is buffered and a clone of the buffer is read, so the original body
            // stays unread for the caller.
            val bodyString = response.body
                ?.source()
                ?.apply { request(Long.MAX_VALUE) }
                ?.buffer
                ?.clone()
                ?.readUtf8()
                ?: return response
            val code = extractCode(bodyString)

            if (code in expiredCodes) {
                val message = extractMessage(bodyString) ?: "登录态失效，请重新登录"
                AppLogger.info("SessionExpired", "检测到登录态失效: code=$code, msg=$message")
                onSessionExpired(message)
            }
        } catch (e: Exception) {
            AppLogger.logError(e, "SessionExpired", "检查登录态响应异常")
        }

        return response
    }
}
