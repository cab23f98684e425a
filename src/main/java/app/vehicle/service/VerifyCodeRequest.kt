/*
 * Asks the server to text a login code to a phone. The phone, brand code, app type and device id
 * are sent as one JSON data field.
 */
package app.vehicle.service

import api.ApiFactory
import com.my.mg.feature.vehicle.data.model.ControlResult
import logging.AppLogger

/** 登录第一步：请服务器向手机号发送短信验证码（uais/1.1/graphicVerificationV2）。 */
class VerifyCodeRequest(
    private val phone: String,
    private val brandCode: String,
) {
    suspend fun send(): ControlResult<Unit> {
        return try {
            // 品牌代码 "1" 为荣威（roewe），其他为名爵（mgapp）
            val appType = if (brandCode == "1") "roewe" else "mgapp"
            val data = mapOf(
                "phone" to phone,
                "brandCode" to brandCode,
                "appType" to appType,
                "deviceId" to AppSessionHolder.getConfig().getDeviceId(),
            )
            // appType is sent twice: as the first argument and as a field inside data.
            val resp = ApiFactory.getMgApi().verifyGraphic(appType, app.work.data.RequestSigner.encodeToJson(data))
            if (!resp.isSuccessful) {
                return ControlResult.error("验证码发送失败: HTTP ${resp.code()}")
            }
            val err = resp.body()?.errResp
            // A missing body has no errResp, so it counts as success.
            if (err != null) ControlResult.error(err.msg ?: "验证码发送失败") else ControlResult.success(Unit)
        } catch (e: Exception) {
            AppLogger.error(e, "MgAuthRepository", "验证码发送异常")
            ControlResult.error("验证码发送异常: ${e.message}")
        }
    }
}
