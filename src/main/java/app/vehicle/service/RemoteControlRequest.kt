/*
 * Builds one remote-control request for a vehicle action and returns either the command id the
 * server assigned or an error message. A map of common session and auth fields is filled with the
 * fields for the chosen action and JSON-encoded. The encoded map is sent, with the session id, to
 * the endpoint for that action. The HTTP outcome is then reduced to a ControlResult. Every value
 * it reads from the session comes from AppSessionHolder.session, so that session must be populated
 * before any call.
 */
package app.vehicle.service

import ui.BroadcastHandler
import logging.AppLogger
import api.ApiFactory
import app.work.data.RequestSigner
import com.my.mg.feature.vehicle.data.model.ControlResponse
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.FindVehicleParams
import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.feature.vehicle.data.model.VehicleControlAction
import com.my.mg.feature.vehicle.data.model.WindowControlParams

/**
 * Only the parameter object that matches the action is read; the others are ignored.
 * heatSeatParams is the only nullable one, and extras is used only for the combination command.
 */
internal suspend fun sendControlCommand(
    repository: BroadcastHandler,
    authCode: String,
    action: VehicleControlAction,
    findParams: FindVehicleParams,
    acParams: TurnOnACParams,
    windowParams: WindowControlParams,
    heatSeatParams: HeatSeatParams?,
    extras: Map<String, Any>
): ControlResult<Long> {
    // Any exception, including a failed cast of repository.signer or a failed HTTP call, is logged
    // and turned into ControlResult.Error, so callers never see a throw.
    return try {
        // Common auth fields; action-specific fields are added below before signing
        val baseOptions = mutableMapOf<String, Any>(
            "auth_type" to "2",
            "appId" to AppSessionHolder.session.appId,
            "vin" to AppSessionHolder.session.vin,
            "nonce" to RequestSigner.randomHex(repository.signer as RequestSigner),
            "brandCode" to AppSessionHolder.session.brandCode,
            "timestamp" to System.currentTimeMillis().toString(),
            "token" to AppSessionHolder.session.token,
            "auth_code" to authCode
        )

        // LOCK_VEHICLE, UNLOCK_VEHICLE and OTHER reach the empty else branch, so their requests
        // carry only the common fields.
        when (action) {
            VehicleControlAction.FIND_VEHICLE -> {
                baseOptions["is_flashing"] = findParams.isFlashing
                baseOptions["horn_volume"] = findParams.hornVolume
                baseOptions["time_length"] = findParams.timeLength
            }
            VehicleControlAction.OPEN_AC -> {
                baseOptions["target_temperature"] = acParams.targettemperature
                // The same isControlTimeEnabled flag later picks the V2 endpoint. With the flag
                // on, OPEN_AC sends target_temperature plus control_time to requestTurnOnAcV2.
                // With it off, only target_temperature goes to requestTurnOnAc.
                if (AppSessionHolder.session.isControlTimeEnabled) {
                    baseOptions["control_time"] = acParams.controlTime
                }
            }
            VehicleControlAction.CLOSE_AC -> {
                if (AppSessionHolder.session.isControlTimeEnabled) {
                    baseOptions["control_time"] = acParams.controlTime
                }
            }
            VehicleControlAction.OPEN_WINDOW,
            VehicleControlAction.CLOSE_WINDOW -> {
                baseOptions["target"] = windowParams.target
                // When position is null the key is left out entirely rather than sent as null.
                windowParams.position?.let { baseOptions["position"] = it.toInt() }
            }
            VehicleControlAction.OPEN_HEAT_SEAT,
            VehicleControlAction.CLOSE_HEAT_SEAT -> {
                // When heatSeatParams is null, the seat request is still sent, with neither target
                // nor level.
                heatSeatParams?.let {
                    baseOptions["target"] = it.target
                    baseOptions["level"] = it.level
                }
            }
            VehicleControlAction.START_VENTILATION,
            VehicleControlAction.STOP_VENTILATION,
            VehicleControlAction.START_HEATING,
            VehicleControlAction.STOP_HEATING,
            VehicleControlAction.START_REFRIGERATION,
            VehicleControlAction.STOP_REFRIGERATION -> {
                // These six actions always send control_time, regardless of isControlTimeEnabled.
                baseOptions["control_time"] = acParams.controlTime
            }
            VehicleControlAction.OPEN_COMBINATION_COMMAND -> {
                // putAll replaces existing entries, so an extras key such as "vin" or "token"
                // overrides the common value.
                baseOptions.putAll(extras)
            }
            else -> {}
        }

        // The whole option map, action fields included, is serialized here, so every field must be
        // added before this line.
        val signature =
            RequestSigner.encodeToJson(baseOptions)
        val sessionId = AppSessionHolder.session.sessionId
        val api = ApiFactory.vehicleApi()

        // This when is an expression with no else, so it must name every action; each action maps
        // to exactly one endpoint.
        val httpResp = when (action) {
            VehicleControlAction.FIND_VEHICLE -> api.requestFindVehicle(sessionId, signature)
            VehicleControlAction.OPEN_AC -> {
                if (AppSessionHolder.session.isControlTimeEnabled) {
                    api.requestTurnOnAcV2(sessionId, signature)
                } else {
                    api.requestTurnOnAc(sessionId, signature)
                }
            }
            VehicleControlAction.CLOSE_AC -> {
                if (AppSessionHolder.session.isControlTimeEnabled) {
                    api.requestTurnOffAcV2(sessionId, signature)
                } else {
                    api.requestTurnOffAc(sessionId, signature)
                }
            }
            VehicleControlAction.OPEN_WINDOW -> api.requestOpenWindow(sessionId, signature)
            VehicleControlAction.CLOSE_WINDOW -> api.requestCloseWindow(sessionId, signature)
            VehicleControlAction.OPEN_HEAT_SEAT -> api.requestHeatedSeat(sessionId, signature)
            VehicleControlAction.CLOSE_HEAT_SEAT -> api.requestStopHeatedSeat(sessionId, signature)
            VehicleControlAction.START_VENTILATION -> api.requestBlowV2(sessionId, signature)
            VehicleControlAction.STOP_VENTILATION -> api.requestStopBlowV2(sessionId, signature)
            VehicleControlAction.START_HEATING -> api.requestTurnOnAcHeatingV2(sessionId, signature)
            VehicleControlAction.STOP_HEATING -> api.requestTurnOffAcHeatingV2(sessionId, signature)
            VehicleControlAction.START_REFRIGERATION -> api.requestTurnOnAcRefrigerationV2(sessionId, signature)
            VehicleControlAction.STOP_REFRIGERATION -> api.requestTurnOffAcRefrigerationV2(sessionId, signature)
            VehicleControlAction.OPEN_COMBINATION_COMMAND -> api.requestTurnOnCombinationControl(sessionId, signature)
            VehicleControlAction.LOCK_VEHICLE -> api.requestLock(sessionId, signature)
            VehicleControlAction.UNLOCK_VEHICLE -> api.requestUnlockVehicle(sessionId, signature)
            // OTHER is routed to the boot-unlock endpoint.
            VehicleControlAction.OTHER -> api.requestUnlockBoot(sessionId, signature)
        }

        // A successful response can still be refused: an errResp in the body takes priority over
        // any command id.
        if (httpResp.isSuccessful) {
            val body: ControlResponse? = httpResp.body()
            // If errResp has no msg, a fixed fallback message is returned instead.
            if (body?.errResp != null) {
                ControlResult.Error(body.errResp?.msg ?: "指令被拒绝，请稍后再试")
            } else {
                // A missing body, data or commandId all end in the same no-id error.
                val cmdId = body?.data?.commandId
                if (cmdId != null) {
                    ControlResult.Success(cmdId.toLong())
                } else {
                    ControlResult.Error("未能获取到有效的指令ID")
                }
            }
        } else {
            // For an unsuccessful response the body is not read; only the status code is reported.
            ControlResult.Error("网络请求异常: HTTP ${httpResp.code()}")
        }
    } catch (e: Exception) {
        // The exception message is appended to the error so it reaches the caller as well as the
        // log.
        AppLogger.logError(e, "MgRemoteControlRepository", "车辆控制异常")
        ControlResult.Error("系统异常: ${e.message}")
    }
}
