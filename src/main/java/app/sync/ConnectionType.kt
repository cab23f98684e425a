/*
 * Each channel's value is the number kept in settings, so numbers must stay fixed.
 */
package app.sync

/** 摇一摇触发通道 (shake_trigger_channel): Bluetooth command or network (MQTT) command. */
enum class ConnectionType(val value: Int) {
    BLUETOOTH(0),
    MQTT(1)
}
