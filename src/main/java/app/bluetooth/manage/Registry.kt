package app.bluetooth.manage

/** VehicleBleController 的登记表：编号计数器与条目集合（会话、监听器、数据包消费者）。 */
class Registry<C, E>(val counter: C, val entries: E)
