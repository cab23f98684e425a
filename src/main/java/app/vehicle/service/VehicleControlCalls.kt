/*
 * Adds the sentinel, parking photo, combination plan and charge request calls, and the control
 * authorisation path. authorizeControl runs its checks in order and stops at the first failure.
 * requestCombinationControl sends a command only after authorizeControl returns an auth code.
 * SentinelApi exposes two of these queries as an object.
 */
package app.vehicle.service

import api.ApiFactory
import com.my.mg.feature.vehicle.data.model.AuthMode
import com.my.mg.feature.vehicle.data.model.CombinationControlParam
import com.my.mg.feature.vehicle.data.model.CombinationPlanBean
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.ParkPhotosData
import com.my.mg.feature.vehicle.data.model.SentinelAlertItem
import com.my.mg.feature.vehicle.data.model.VehicleControlAction
import com.my.mg.platform.crypto.EncryptionUtil
import kotlinx.serialization.json.Json

/*
 * 哨兵、停车图片、一键备车与充电数据的云端调用，请求参数同 VehicleCloudCalls.kt。
 */

/** 哨兵告警列表（vp/1.0/getSentinelAlert）。 */
internal suspend fun getSentinelAlerts(): ControlResult<List<SentinelAlertItem>> =
    cloudCall("MgAuthRepository", "获取告警列表", {
        ApiFactory.getVehicleApi().getSentinelAlert(AppSessionHolder.getAuthorization(), sessionData())
    }) { it.data }

/** 停车环境图片（vp/1.0/getParkPhotosUrl）：压缩包地址与上传时间。 */
internal suspend fun getParkPhotos(): ControlResult<ParkPhotosData> =
    cloudCall("MgAuthRepository", "获取停车图片", {
        ApiFactory.getVehicleApi().getParkPhotosUrl(AppSessionHolder.getAuthorization(), sessionData())
    }) { it.data }

/** 一键备车预案列表（facade/1.0/queryCombinationPlanV2）；err_resp 非空时以其 msg 为错误。 */
internal suspend fun queryCombinationPlans(): ControlResult<List<CombinationPlanBean>> {
    val result = cloudCall("MgRemoteControlRepository", "查询备车预案", {
        ApiFactory.getVehicleApi().queryCombinationPlan(AppSessionHolder.getAuthorization(), sessionData())
    }) { it }
    // A call error passes its own message through before err_resp is examined.
    val body = result.orNull ?: return ControlResult.error(result.errorOrNull() ?: "查询备车预案失败")
    body.err_resp?.let { return ControlResult.error(it.msg ?: "查询备车预案失败") }
    // A null plan list becomes an empty list and is still a success.
    return ControlResult.success(body.data.orEmpty())
}

/** 请车辆上传最新充电数据（charge/1.0/requestChargeData）。 */
internal suspend fun requestChargeData(): ControlResult<Unit> {
    val result = cloudCall("MgAuthRepository", "请求充电数据", {
        ApiFactory.getVehicleApi().requestChargeData(AppSessionHolder.getAuthorization(), sessionData())
    }) { it }
    // When errResp is absent, the result is mapped to Unit, because callers need only success or
    // error.
    val err = result.orNull?.errResp ?: return result.map { }
    return ControlResult.error(err.msg ?: "请求充电数据失败")
}

/**
 * 控车授权：认证方式、控车 PIN、随机码、加密后的控车密码校验，同 RemoteControlWorker；
 * 成功时返回控车指令的 auth_code。
 */
internal suspend fun authorizeControl(): ControlResult<String> {
    val config = VehicleRepository.getRepository()
    // The mode is checked before any network call, so a device with neither PIN nor biometric
    // never requests a salt.
    if (VehicleRepository.commandRepository.getAuthMode() == AuthMode.NONE) {
        return ControlResult.error("未开启任何认证方式，请在设置页配置控车密码或开启指纹验证")
    }
    val pin = VehicleRepository.getAuthPin(config.getControlPin())
    if (pin.isEmpty()) return ControlResult.error("PIN 码未配置且指纹验证未开启")
    val random = VehicleRepository.fetchVehicleStatus()
    // The value of this result is passed as the salt argument to the encryption below.
    val rav = random.orNull ?: return ControlResult.error(random.errorOrNull() ?: "获取随机码失败")
    // The PIN, model name, salt, firmware version and VIN are passed in this order. The resulting
    // string is what gets verified.
    val password = EncryptionUtil.encryption2String2(
        pin, config.getModelName(), rav, config.getFirmwareVersion(), config.getVinCode()
    )
    return VehicleRepository.fetchCommandStatus(password)
}

/**
 * encodeDefaults writes properties that are left at their default values into the JSON text
 * instead of omitting them.
 */
private val paramJson = Json { encodeDefaults = true }

/**
 * 一键备车（vp/1.0/requestTurnOnCombinationControl）：先做控车授权，预案参数以 JSON 文本放在
 * combination_control_param；成功时返回指令 ID。
 */
internal suspend fun requestCombinationControl(param: CombinationControlParam): ControlResult<Long> {
    val auth = authorizeControl()
    // If authorisation fails, no command is sent and its message is returned.
    val authCode = auth.orNull ?: return ControlResult.error(auth.errorOrNull() ?: "控车密码错误")
    return VehicleRepository.sendControlCommand(
        authCode,
        VehicleControlAction.OPEN_COMBINATION_COMMAND,
        customTrip = mapOf("combination_control_param" to paramJson.encodeToString(CombinationControlParam.serializer(), param)),
    )
}

/** VehicleRepository.api：哨兵的告警列表与状态。 */
object SentinelApi {
    suspend fun getAlertList(): ControlResult<List<SentinelAlertItem>> = getSentinelAlerts()

    /**
     * The full package name selects the top-level getSentinelStatus. Without it, the call would
     * resolve to this member and recurse.
     */
    suspend fun getSentinelStatus() = app.vehicle.service.getSentinelStatus()
}
