package app.bluetooth.manage

/** 没有可用的蓝牙钥匙时由 VehicleBleController.initialize 抛出。 */
class BleKeyMissingException(message: String) : Exception(message)
