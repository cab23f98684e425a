/*
 * Dispatches actions decoded from MQTT. Door-lock actions go over Bluetooth through the service
 * manager, and air-conditioning actions are queued as cloud remote-control work. Each outcome is
 * logged rather than returned.
 */
package events

import app.action.ActionCallback
import app.mqtt.AirConditioning
import app.proximity.MqttServiceManager
import app.sync.ConfigRepository
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.platform.worker.startControlWorker
import core.MqttAction
import logging.AppLogger

private const val TAG = "MqttEventHandler"

/**
 * 执行 MQTT 收到的动作：上锁/解锁经蓝牙（[manager].applyMqttState），空调经云端远控（startControlWorker）。
 */
internal class MqttEventHandler(
    private val manager: MqttServiceManager,
    private val config: ConfigRepository
) : ActionCallback {

    override suspend fun handle(action: MqttAction) {
        when (action) {
            is MqttAction.DoorLock -> {
                // The Bluetooth result is only logged; handle returns normally either way.
                val ok = manager.applyMqttState(action.locking)
                AppLogger.log(TAG, "MQTT${if (action.locking) "上锁" else "解锁"}${if (ok) "成功" else "失败"}")
            }
            is AirConditioning -> {
                // 未给温度时用远控的默认温度
                val params = action.temperature?.let { TurnOnACParams(it.toString()) }
                // A null temperature passes null acParams; the log shows a null id when no request
                // comes back.
                val request = startControlWorker(if (action.on) "ACON" else "ACOFF", config.context, acParams = params)
                AppLogger.log(TAG, "MQTT空调${if (action.on) "开启" else "关闭"}已下发: ${request?.id}")
            }
            else -> AppLogger.warn(TAG, "未处理的MQTT动作: $action")
        }
    }
}
