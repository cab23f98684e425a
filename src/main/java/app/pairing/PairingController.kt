package app.pairing

/**
 * 控车助手的另一名字（另一分支把它并入 VehicleViewModel）。这里只有 MqttManager 用到的 (Int) 构造，
 * MqttManager 不调用它的成员。
 */
class PairingController(val mode: Int)
