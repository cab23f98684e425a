/*
 * Holds the GATT identifiers, frame type bytes and frame builder for the vehicle Bluetooth link.
 */
package app.bluetooth.manage

import java.util.UUID

/**
 * 车辆蓝牙（T-Box）GATT 链路的常量，全部集中在这里。
 *
 * 源码中没有车辆的服务/特征 UUID，也没有认证与回包的报文格式；下面的 UUID 与帧格式是本应用
 * 自定的占位值（车辆替身按同样的常量应答），接入真实车辆时只需替换这里。
 *
 * 帧格式：第 1 字节为类型，其后为负载。
 * - App -> 车：BOOKING_ID（8 位十六进制 Booking ID 的 ASCII）、AUTH_RESPONSE（HMAC-SHA256(钥匙密钥, 挑战)）、
 *   指令帧（类型为 [RequestType.code]，负载为 VehicleBleCommand 的指令内容）、
 *   STATUS_QUERY（负载为 QUERY_* 指令内容的字节，如 02 05 02 01 00：02 05 后每 3 字节查询一项，首字节为项目编号）。
 * - 车 -> App：AUTH_CHALLENGE（挑战随机数）、AUTH_RESULT（1 字节，0 为通过）、
 *   ACCESS_COMPLETE（业务通道就绪）、COMMAND_RESULT（请求类型 1 字节 + 状态 1 字节，0 为成功）、
 *   STATUS_REPORT（每项 2 字节：项目编号 + 值；项目 02 为门锁，值 1 为已上锁）。
 */
object BleGateConstants {
    @JvmField
    val SERVICE_UUID: UUID = UUID.fromString("7b121307-7ab8-4327-94d7-1cdfabbbe048")

    /** App 写入的特征。 */
    @JvmField
    val WRITE_UUID: UUID = UUID.fromString("bb1bf3f3-ad8a-4696-a1b2-53e3d3873f61")

    /** 车辆通知的特征。 */
    @JvmField
    val NOTIFY_UUID: UUID = UUID.fromString("35a7451a-eb7b-4c41-84e3-1d03eb271c06")

    /** 标准的 Client Characteristic Configuration 描述符。 */
    @JvmField
    val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * Each value is the first byte of a frame built by frame(), and a receiver dispatches on it.
     */
    const val TYPE_BOOKING_ID: Byte = 0x01
    const val TYPE_AUTH_CHALLENGE: Byte = 0x02
    const val TYPE_AUTH_RESPONSE: Byte = 0x03
    const val TYPE_AUTH_RESULT: Byte = 0x04
    const val TYPE_ACCESS_COMPLETE: Byte = 0x05
    const val TYPE_STATUS_QUERY: Byte = 0x06
    const val TYPE_COMMAND_RESULT: Byte = 0x20
    const val TYPE_STATUS_REPORT: Byte = 0x21

    /** 状态查询/回报中的门锁项目编号。 */
    const val STATUS_ITEM_LOCK: Byte = 0x02

    /** 失败不影响当前 GATT 链路的操作名（"command:" 开头的指令写入另行放行）。 */
    @JvmField
    val nonInterrupting: Set<String> = setOf("readRssi", "queryLockStatus")

    /**
     * Prepends the type byte: frame(TYPE_STATUS_QUERY, 02 05 02 01 00) gives 06 02 05 02 01 00,
     * and an empty payload gives a one-byte frame.
     */
    fun frame(type: Byte, payload: ByteArray): ByteArray = byteArrayOf(type) + payload
}
