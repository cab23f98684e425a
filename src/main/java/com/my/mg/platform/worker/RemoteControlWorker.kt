/*
 * Runs one remote vehicle command as a WorkManager background job, taking the action name and its
 * parameters from the worker's input data. On the IO dispatcher it checks the stored vehicle
 * settings and the auth mode, then gets the auth PIN. It fetches a status value and encrypts it
 * with the PIN and vehicle details to obtain a command key, then sends the command and follows
 * that task's status flow to a final outcome. Most failures post a notification through fail, and
 * the finally block removes this worker's id from ControlTaskRegistry once the try block has
 * started.
 */
package com.my.mg.platform.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.my.mg.feature.vehicle.data.model.AuthMode
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.ControlTaskStatus
import com.my.mg.feature.vehicle.data.model.FindVehicleParams
import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.feature.vehicle.data.model.VehicleControlAction
import com.my.mg.feature.vehicle.data.model.WindowControlParams
import com.my.mg.platform.crypto.EncryptionUtil
import app.sync.ConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.notify.NotificationHelper
import status.confirmLockResult
import tasks.ControlTaskRegistry
import app.vehicle.service.VehicleRepository

class RemoteControlWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * The job returns success only when the last Success or Failed status in the command's task
     * flow is Success.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // A missing ACTION_TYPE fails at once, before any notification or network call.
        val actionTypeStr = inputData.getString("ACTION_TYPE") ?: return@withContext Result.failure()
        // Absent keys fall back to these defaults: temperature "26", seat "driver" and level
        // "high".
        val targetTemp = inputData.getString("target_temp") ?: "26"
        val targetSeat = inputData.getString("target_seat") ?: "driver"
        val levelSeat = inputData.getString("level_seat") ?: "high"
        // 暴力读取 Map
        val windowTarget = inputData.keyValueMap["window_target"] as? Int ?: 3
        val windowPos = inputData.keyValueMap["window_position"] as? Int ?: -1

        // A negative position, including the default -1, becomes null, so WindowControlParams gets
        // no position; 0 stays 0.
        val windowPosInt = if (windowPos >= 0) windowPos else null

        val config = ConfigRepository.get(context)

        try {
            // All four settings must be non-blank, and this check posts its own message rather
            // than going through fail.
            if (config.getVinCode().isBlank() || config.getAccessToken().isBlank() || config.getFirmwareVersion().isBlank() || config.getModelName().isBlank()) {
                NotificationHelper.showNotification(context, "配置缺失", "请打开APP设置页，完善车辆信息", true, null)
                return@withContext Result.failure()
            }

            // 检查认证方式
            val authMode = VehicleRepository.commandRepository.getAuthMode()
            if (authMode == AuthMode.NONE) {
                fail(actionTypeStr, "未开启任何认证方式，请在设置页配置控车密码或开启指纹验证")
                return@withContext Result.failure()
            }

            // 读取控车 PIN 码
            val pinCode = VehicleRepository.getAuthPin(config.getControlPin())
            if (pinCode.isEmpty()) {
                fail(actionTypeStr, "PIN 码未配置且指纹验证未开启")
                return@withContext Result.failure()
            }

            val rStatus = VehicleRepository.fetchVehicleStatus()
            // statu is an input to the encryption below; when the result has no error text, a
            // fixed message is used.
            val statu = rStatus.orNull ?: run { fail(actionTypeStr, rStatus.errorOrNull() ?: "获取随机码失败"); return@withContext Result.failure() }

            // The key request depends on this encrypted string, so the PIN and the four settings
            // must match what the vehicle service expects.
            val encString = EncryptionUtil.encryption2String2(pinCode, config.getModelName(), statu, config.getFirmwareVersion(), config.getVinCode())
            val rKey = VehicleRepository.fetchCommandStatus(encString)
            val key = rKey.orNull ?: run { fail(actionTypeStr, rKey.errorOrNull() ?: "控车密码错误"); return@withContext Result.failure() }

            // The action is mapped only after the network steps, so an unknown name makes those
            // calls and then fails without a notification.
            val action = mapToActionEnum(actionTypeStr) ?: return@withContext Result.failure()

            // Every parameter object is sent whatever the action; the find-vehicle values are
            // fixed.
            val cid = VehicleRepository.sendControlCommand(key, action, FindVehicleParams("true", "low", "30"), TurnOnACParams(targetTemp), WindowControlParams(windowTarget, windowPosInt), HeatSeatParams(targetSeat, levelSeat))

            when (cid) {
                is ControlResult.Success -> {
                    // Non-Number data throws here and is handled by the catch; a value such as
                    // 123.0 becomes the task id "123" through toLong.
                    val taskId = cid.data as Number
                    var successFlag = false
                    var errorMsg: String? = null

                    // collect suspends until the flow completes, and each Success or Failed
                    // overwrites the flags, so the last one wins; a flow with only Running
                    // statuses ends as a failure with the default message.
                    VehicleRepository.getCommandFlow(taskId.toLong().toString()).collect { status ->
                        when (status) {
                            is ControlTaskStatus.Success -> successFlag = true
                            is ControlTaskStatus.Failed -> { successFlag = false; errorMsg = status.msg }
                            is ControlTaskStatus.Running -> {}
                        }
                    }

                    if (successFlag) {
                        // Only LOCK gets the extra confirmLockResult step before the success
                        // notice.
                        if (actionTypeStr == "LOCK") {
                            confirmLockResult(context)
                        }
                        NotificationHelper.showNotification(context, "操作成功", "${getActionName(actionTypeStr)} 已执行", true, null)
                        return@withContext Result.success()
                    } else {
                        fail(actionTypeStr, errorMsg ?: "车辆未响应指令")
                        return@withContext Result.failure()
                    }
                }
                is ControlResult.Error -> {
                    fail(actionTypeStr, cid.msg)
                    return@withContext Result.failure()
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e, "ControlWorker", "执行控制指令异常")
            fail(actionTypeStr, "系统异常: ${e.message}")
            return@withContext Result.failure()
        } finally {
            // This runs after every return inside try, including the early failures, so the
            // registry entry is cleared on each of those paths.
            ControlTaskRegistry.remove(context, this@RemoteControlWorker.id)
        }
    }

    /**
     * Names map mostly one-to-one; the heat and cold AC names gain an underscore, and unknown
     * names give null.
     */
    private fun mapToActionEnum(typeStr: String): VehicleControlAction? {
        return when (typeStr) {
            "LOCK" -> VehicleControlAction.LOCK; "UNLOCK" -> VehicleControlAction.UNLOCK
            "TRUNK" -> VehicleControlAction.TRUNK; "ACON" -> VehicleControlAction.ACON
            "ACOFF" -> VehicleControlAction.ACOFF; 
            "ACHEATON" -> VehicleControlAction.ACHEAT_ON
            "ACHEATOFF" -> VehicleControlAction.ACHEAT_OFF
            "ACCOLDON" -> VehicleControlAction.ACCOLD_ON
            "ACCOLDOFF" -> VehicleControlAction.ACCOLD_OFF
            "BLOWON" -> VehicleControlAction.BLOW_ON
            "BLOWOFF" -> VehicleControlAction.BLOW_OFF
            "OPEN" -> VehicleControlAction.OPEN; "CLOSE" -> VehicleControlAction.CLOSE
            "FIND" -> VehicleControlAction.FIND; "HSON" -> VehicleControlAction.HSON; "HSOFF" -> VehicleControlAction.HSOFF
            else -> null
        }
    }

    /**
     * fail only posts the notice, so each caller returns the failure result itself.
     */
    private fun fail(actionTypeStr: String, error: String) {
        NotificationHelper.showNotification(context, "操作失败", "${getActionName(actionTypeStr)}错误： $error", true, null)
    }
}
