/*
 * Gives the vehicle cloud queries and the PIN check one shared shape. sessionData builds the data
 * form field from values stored in ConfigRepository. Each query passes that field, with the
 * session authorization, to a VehicleApi method. cloudCall then turns the Retrofit response into a
 * ControlResult, and callers inspect err_resp or data afterwards. sessionData runs inside
 * cloudCall's try, so an uninitialised ConfigRepository is reported as an error result rather than
 * thrown.
 */
package app.vehicle.service

import api.ApiFactory
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.work.data.RequestSigner
import com.my.mg.feature.vehicle.data.model.AuthMode
import com.my.mg.feature.vehicle.data.model.ChargeData
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.ControlStatusData
import com.my.mg.feature.vehicle.data.model.GetFuncByVinResponse
import com.my.mg.feature.vehicle.data.model.SentinelStatusData
import com.my.mg.feature.vehicle.data.model.VehicleStatusResponse
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import logging.AppLogger
import retrofit2.Response

/*
 * 车联网查询：请求参数为当前会话的 appId、vin、nonce、brandCode、timestamp、token，
 * 编码成表单字段 data，请求头 app-type 为会话的应用类型。
 */

private val signer = RequestSigner(Json, SecureRandom())

/** 当前会话的公共请求参数，[extra] 追加在后（同名覆盖）。 */
internal fun sessionData(extra: Map<String, Any> = emptyMap()): String {
    val store = (ConfigRepository.instance ?: throw IllegalStateException("ConfigRepository 未初始化")).api
    // The LinkedHashMap keeps the fields in this order. putAll on an existing key replaces the
    // value in place, so the vin passed by fetchFuncByVin stays in second position and the saved
    // VIN is dropped.
    val params = linkedMapOf<String, Any>(
        "appId" to store.getConfigValue(PreferenceKeys.appIdKey, ""),
        "vin" to store.getConfigValue(PreferenceKeys.vinKey, ""),
        "nonce" to RequestSigner.randomHex(signer),
        "brandCode" to store.getConfigValue(PreferenceKeys.brandCodeKey, ""),
        "timestamp" to System.currentTimeMillis().toString(),
        "token" to store.getConfigValue(PreferenceKeys.accessTokenKey, ""),
    )
    params.putAll(extra)
    return RequestSigner.encodeToJson(params)
}

/** HTTP 失败、空响应体都算错误；异常（取消除外）转成错误结果。 */
internal suspend fun <T, R> cloudCall(
    tag: String,
    what: String,
    call: suspend () -> Response<T>,
    read: (T) -> R?,
): ControlResult<R> = try {
    // The call runs inside the try, so exceptions from sessionData or from the network are
    // reported as well.
    val resp = call()
    val body = resp.body()
    when {
        // The status check comes first, so a failed response is reported by its HTTP code even if
        // a body was parsed.
        !resp.isSuccessful -> ControlResult.error("${what}失败: HTTP ${resp.code()}")
        // A read that returns null, such as a missing data field, produces the same empty-data
        // error as a null body.
        body == null -> ControlResult.error("${what}数据为空")
        else -> read(body)?.let { ControlResult.success(it) } ?: ControlResult.error("${what}数据为空")
    }
} catch (e: CancellationException) {
    // Cancellation is rethrown so that coroutine cancellation keeps propagating instead of
    // becoming an error result.
    throw e
} catch (e: Exception) {
    AppLogger.error(e, tag, "${what}异常")
    ControlResult.error("${what}异常: ${e.message}")
}

/** 车辆状态（vp/1.2/getVehicleStatus）；err_resp 非空时以其 msg 为错误。 */
internal suspend fun getVehicleStatus(): ControlResult<VehicleStatusResponse> {
    val result = cloudCall("MgVehicleStatusRepository", "获取车辆状态", {
        ApiFactory.getVehicleApi().getVehicleStatus(AppSessionHolder.getAuthorization(), sessionData())
    }) { it }
    // An error result is returned unchanged. A success whose body carries err_resp becomes an
    // error with that message.
    val err = result.orNull?.err_resp ?: return result
    return ControlResult.error(err.msg ?: "获取车辆状态失败")
}

/** 按 VIN 查车辆功能列表（vehicle/5.0/getFuncByVin）。 */
internal suspend fun fetchFuncByVin(vin: String): ControlResult<GetFuncByVinResponse> =
    cloudCall("MgAuthRepository", "获取功能列表", {
        ApiFactory.getVehicleApi().getFuncByVin(AppSessionHolder.getAuthorization(), sessionData(mapOf("vin" to vin)))
    }) { it }

/** 哨兵模式状态（vp/1.0/getSentinelStatus）。 */
internal suspend fun getSentinelStatus(): ControlResult<SentinelStatusData> =
    cloudCall("MgAuthRepository", "获取哨兵状态", {
        ApiFactory.getVehicleApi().getSentinelStatus(AppSessionHolder.getAuthorization(), sessionData())
    }) { it.data }

/** 充电数据（charge/1.0/getChargeData）。 */
internal suspend fun getChargeData(): ControlResult<ChargeData> =
    cloudCall("MgAuthRepository", "获取充电数据", {
        ApiFactory.getVehicleApi().getChargeData(AppSessionHolder.getAuthorization(), sessionData())
    }) { it.data }

/** 控车认证方式：开启指纹为 BIOMETRIC，开启 PIN 为 PIN_CODE，否则 NONE。 */
internal fun getCurrentAuthMode(): AuthMode {
    val store = ConfigRepository.instance?.api ?: return AuthMode.NONE
    return when {
        // The biometric flag is checked first, so with both flags enabled the mode is BIOMETRIC. A
        // missing ConfigRepository gives NONE.
        store.getConfigValue(PreferenceKeys.pinBiometricEnableKey, false) -> AuthMode.BIOMETRIC
        store.getConfigValue(PreferenceKeys.pinCodeEnableKey, false) -> AuthMode.PIN_CODE
        else -> AuthMode.NONE
    }
}

/** 控车随机码（user/1.0/randomCodeWithToken）：PIN 加密的一次性盐值。 */
internal suspend fun fetchRavCode(): ControlResult<String> =
    cloudCall("MgPinRepository", "获取随机码", {
        // A blank ravCode is mapped to null, so it fails as empty data instead of succeeding with
        // an empty salt.
        ApiFactory.getVehicleApi().getRandomCodeWithToken(AppSessionHolder.getAuthorization(), sessionData())
    }) { it.data?.ravCode?.takeIf { code -> code.isNotBlank() } }

/**
 * 控车 PIN 校验（user/1.2/checkPINCode）：[pin] 为加密后的控车密码；isRight 为 "true" 时
 * 返回 pvCode，即控车指令的 auth_code。
 */
internal suspend fun verifyPin(pin: String): ControlResult<String> {
    val result = cloudCall("MgPinRepository", "校验控车密码", {
        ApiFactory.getVehicleApi().checkPinCode(AppSessionHolder.getAuthorization(), sessionData(mapOf("pin" to pin)))
    }) { it.data }
    // A failed call keeps its own message. Only a call error without a message falls back to the
    // wrong-password text.
    val data = result.orNull ?: return ControlResult.error(result.errorOrNull() ?: "控车密码错误")
    val pvCode = data.pvCode
    // Both conditions must hold. isRight "false", or "true" with a blank pvCode, each end as the
    // wrong-password error.
    return if (data.isRight == "true" && !pvCode.isNullOrBlank()) ControlResult.success(pvCode)
    else ControlResult.error("控车密码错误")
}

/** 控车指令执行结果（vp/1.0/getControlStatus）。 */
internal suspend fun getControlStatus(commandId: String): ControlResult<ControlStatusData> =
    cloudCall("MgRemoteControlRepository", "查询指令状态", {
        // command_id is added to the session fields, so it travels inside the same data field as
        // the token and VIN.
        ApiFactory.getVehicleApi().getControlStatus(AppSessionHolder.getAuthorization(), sessionData(mapOf("command_id" to commandId)))
    }) { it.data }
