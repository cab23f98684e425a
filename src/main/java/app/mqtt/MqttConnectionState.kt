/*
 * Three connection states; the enum defines no transitions between them.
 */
package app.mqtt

/** MQTT 连接状态。 */
enum class MqttConnectionState {
    DISCONNECTED,
    CONNECTED,
    RECONNECTING
}
