package core

/**
 * MQTT 指令解析出的动作，交给 MqttManager 的 actionHandler 执行。空调为 app.mqtt.AirConditioning。
 */
abstract class MqttAction {
    /** 经蓝牙上锁（[locking] 为 true）或解锁。 */
    data class DoorLock(val locking: Boolean) : MqttAction()
}
