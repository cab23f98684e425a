/*
 * Contract for suspending handlers of actions received over MQTT.
 */
package app.action

import core.MqttAction

/** 执行 MQTT 收到的动作。 */
interface ActionCallback {
    suspend fun handle(action: MqttAction)
}
