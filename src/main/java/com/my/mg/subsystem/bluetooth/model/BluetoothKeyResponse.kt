package com.my.mg.subsystem.bluetooth.model

import kotlinx.serialization.Serializable

/**
 * 蓝牙钥匙查询响应 (user/1.0 与 user/2.0 bluetoothAndDigitalKeys)
 */
@Serializable
data class BluetoothKeyResponse(
    val data: BluetoothKeyData? = null
)
