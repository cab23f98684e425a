package app.mqtt

import core.MqttAction
import logging.AppLogger

/**
 * The MQTT case (kind 18) of app/task/SuspendTask.kt, a merged class that stays out of the build:
 * hands a received action to the manager's actionHandler; a failure is only logged.
 */
internal suspend fun MqttManager.handleAction(action: MqttAction) {
    try {
        actionHandler.handle(action)
    } catch (e: Exception) {
        AppLogger.error(e, "MqttManager", "\u5904\u7406MQTT\u52a8\u4f5c\u5931\u8d25: " + e.message)
    }
}
