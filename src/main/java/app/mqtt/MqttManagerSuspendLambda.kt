/*
 * Internal extension wrappers that forward to MqttManager.disconnect and MqttManager.reconnect.
 */
package app.mqtt

internal suspend fun MqttManager.disconnectStep() {
    disconnect()
}

internal suspend fun MqttManager.reconnectStep() {
    reconnect()
}
