/*
 * Labelled enums for the shake trigger channel and the shake sensitivity, whose numbers are what
 * gets stored and compared.
 */
package app.sync

/** 摇一摇的触发通道 (shake_trigger_channel)，与 [ConnectionType] 存同一个编号。 */
enum class ShakeTriggerChannel(val value: Int, val label: String) {
    BLUETOOTH(0, "蓝牙指令"),
    NETWORK(1, "网络指令"),
}

/** 摇一摇灵敏度 (shake_sensitivity)，编号即摇晃检测的档位。 */
enum class ShakeSensitivity(val value: Int, val label: String, val description: String) {
    LOW(0, "低", "需要用力摇晃才会触发"),
    MIDDLE(1, "中", "正常摇晃即可触发"),
    HIGH(2, "高", "轻轻摇晃即可触发"),
}
