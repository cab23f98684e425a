package net.dalvenor

import java.io.IOException

import N4.E_2
import N4.s_2

import S4.g_2

import app.sync.ConfigRepository

import logging.AppLogger

import api.ApiFactory

/**
 * 应用控制拦截器
 * 在每次请求前检查VIN黑名单，如果在黑名单中则阻止请求
 */
class AppControlInterceptor(
    private val configRepo: ConfigRepository,
) : s_2 {

    override fun a(chain: g_2): E_2 {
        try {
            ApiFactory.ensureInitialized()
            val blackList = configRepo.isVinBlacklisted(configRepo.getVinCode())
            if (blackList) {
                val blockReason = configRepo.controlConfig.blockReason()
                throw IOException("BLOCKED:${blockReason.message}")
            }
        } catch (e: IOException) {
            // 直接抛出IO异常，保持错误信息
            throw e
        } catch (e: Exception) {
            AppLogger.logError(e, "AppControlInterceptor", "检查应用控制配置失败")
            // 发生其他异常时，继续执行，避免阻断正常流程
        }
        
        return chain.b(chain.e)
    }
}
