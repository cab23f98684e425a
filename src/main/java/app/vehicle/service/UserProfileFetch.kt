/*
 * Looks up the vehicles bound to the signed-in account and keeps the saved VIN pointing at one of
 * them. fetch reads the stored access token and sends it with the account id in a serialized
 * FindVinReq. HTTP failures, an err response and any exception all become an error result, so
 * callers only ever receive a ControlResult.
 */
package app.vehicle.service

import api.ApiFactory
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import auth.repository.AuthRepository
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.FindVinReq
import com.my.mg.feature.vehicle.data.model.VinItem
import logging.AppLogger

/**
 * 登录链路第三步：查询账号绑定的车辆（user/4.4/findBoundVinList），用已保存的令牌。
 * 已保存的 VIN 不在列表中（或还没有）时保存列表中的第一辆。
 */
internal class UserProfileFetch(
    private val host: AuthRepository,
    private val accountId: String,
) {
    suspend fun fetch(): ControlResult<List<VinItem>> {
        return try {
            val store = (ConfigRepository.instance ?: throw IllegalStateException("ConfigRepository 未初始化")).api
            // An account id of "1" sends brand name "Roewe" and app type "roewe". Every other id
            // sends "MG" and "mgapp".
            val req = FindVinReq(
                store.getConfigValue(PreferenceKeys.accessTokenKey, ""),
                accountId,
                if (accountId == "1") "Roewe" else "MG",
            )
            val resp = ApiFactory.getMgApi().findBoundVinList(
                if (accountId == "1") "roewe" else "mgapp",
                host.configStore.encodeToString(FindVinReq.serializer(), req),
            )
            if (!resp.isSuccessful) {
                return ControlResult.error("车辆列表获取失败: HTTP ${resp.code()}")
            }
            val body = resp.body()
            if (body?.errResp != null) return ControlResult.error(body.errResp?.msg ?: "车辆列表获取被拒绝")
            // A missing body or data field gives an empty list, which is still returned as success
            // and leaves the saved VIN unchanged.
            val vehicles = body?.data?.boundVinListRoewe.orEmpty()
            val saved = store.getConfigValue(PreferenceKeys.vinKey, "")
            val first = vehicles.firstOrNull()
            // Example: with saved VIN A, the list [B, C] saves B, the list [C, A] keeps A, and an
            // empty list never overwrites it.
            if (first != null && vehicles.none { it.vin == saved }) {
                store.edit { it[PreferenceKeys.vinKey] = first.vin }
            }
            ControlResult.success(vehicles)
        } catch (e: Exception) {
            AppLogger.error(e, "MgAuthRepository", "车辆列表获取异常")
            ControlResult.error("车辆列表获取异常: ${e.message}")
        }
    }
}
