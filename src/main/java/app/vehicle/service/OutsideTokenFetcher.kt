/*
 * Requests an outside-network swap token for an account that already holds a login token, and
 * saves it into the session config. fetch builds the request from the device ID, login token and
 * account ID, serializes it with the host's configStore, and sends it for the chosen brand. The
 * swap token and user ID are stored only on success. An HTTP error, a rejected or empty body, or a
 * thrown exception each come back as an error result.
 */
package app.vehicle.service

import auth.repository.AuthRepository
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.OutsideTokenReq
import logging.AppLogger
import api.ApiFactory

/** 登录链路第二步：获取外网 Token */
internal class OutsideTokenFetcher(
    private val host: AuthRepository,
    private val loginToken: String,
    private val accountId: String,
) {
    suspend fun fetch(): ControlResult<Boolean> {
        return try {
            val req = OutsideTokenReq(
                listOf(1),
                AppSessionHolder.getConfig().getDeviceId(),
                loginToken,
                accountId,
            )
            // An accountId of "1" selects "roewe"; any other value selects "mgapp".
            val brand = if (accountId == "1") "roewe" else "mgapp"
            val resp = ApiFactory.getMgApi().getOutSideServiceToken(
                brand,
                accountId,
                host.configStore.encodeToString(OutsideTokenReq.serializer(), req),
            )

            if (resp.isSuccessful) {
                val body = resp.body()
                // A body carrying errResp counts as a rejection even when the HTTP status is
                // successful.
                if (body?.errResp != null) return ControlResult.error("Token 获取被拒绝")
                val tr = body?.data
                // A missing data object and an empty swapToken both fail here, before anything is
                // persisted.
                if (tr == null || tr.swapToken.isEmpty()) {
                    return ControlResult.error("Token 数据为空")
                }

                // 持久化外网 token 和 SAIC 用户 ID
                AppSessionHolder.getConfig().setSwapToken(tr.swapToken)

                AppSessionHolder.getConfig().setUserId(tr.saicUserId.toString())

                ControlResult.success(true)
            } else {
                ControlResult.error("Token 获取失败: HTTP ${resp.code()}")
            }
        } catch (e: Exception) {
            AppLogger.error(e, "MgAuthRepository", "Token获取异常")
            ControlResult.error("Token 获取异常: ${e.message}")
        }
    }
}
