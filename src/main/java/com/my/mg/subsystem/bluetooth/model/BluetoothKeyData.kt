package com.my.mg.subsystem.bluetooth.model

import kotlinx.serialization.Serializable

/**
 * A missing list decodes to null; callers pick the key with status 3 from it.
 */
@Serializable
data class BluetoothKeyData(
    val bluetooth_key_list: List<BluetoothKey>? = null
)
