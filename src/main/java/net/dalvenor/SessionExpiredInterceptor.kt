package net.dalvenor

import G4.A_2
import G4.c_2
import G4.n_2
import G4.w_2

import N4.E_2
import N4.s_2

import S4.g_2

import logging.AppLogger

/**
 * 拦截接口响应中的登录态失效码，并通过回调通知。
 */
class SessionExpiredInterceptor(
    private val onSessionExpired: (String) -> Unit
) : s_2 {

    companion object {
        private val expiredCodes = setOf("14101", "14102", "14108")

        private fun extractCode(body: String): String? =
            runCatching {
                val json = c_2.d.a(n_2.a, body) as? w_2 ?: return@runCatching null
                ((json["err_resp"] as? w_2 ?: json)["code"] as? A_2)?.e()
            }.getOrNull()

        private fun extractMessage(body: String): String? =
            Regex("\"msg\"\\s*:\\s*\"([^\"]+)\"")
                .find(body)
                ?.groupValues
                ?.get(1)
    }

    override fun a(chain: g_2): E_2 {
        val response = chain.b(chain.e)

        if (response.d == 401) {
            onSessionExpired("登录信息已失效，请重新登录")
            return response
        }

        if (!response.b()) return response

        try {
            val bodyString = response.g
                ?.g()
                ?.apply { f(Long.MAX_VALUE) }
                ?.l()
                ?.clone()
                ?.G()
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
