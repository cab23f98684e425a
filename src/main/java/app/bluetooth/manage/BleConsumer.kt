/*
 * Types for registering raw BLE packet listeners and removing them again.
 */
package app.bluetooth.manage

/** 订阅原始 BLE 数据包的一方；同一消费者只保留最新的一次注册。 */
interface BleConsumer

class ConsumerEntry(val id: Long, val consumer: BleConsumer, val listener: (ByteArray) -> Unit)

/** registerConsumer 返回的注销句柄。 */
fun interface ConsumerRegistration {
    fun unregister()
}
