/*
 * Models a Bluetooth key record whose properties map to snake_case JSON names through
 * kotlinx.serialization. Every property has a default, so a field absent from the JSON decodes to
 * an empty string, zero, false or null. The only derived value is effectiveEndTime, which replaces
 * a missing end time with a fixed far-future constant.
 */
package com.my.mg.subsystem.bluetooth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Implementing java.io.Serializable as well lets the same instance be passed through Java object
 * serialization besides JSON decoding.
 */
@Serializable
data class BluetoothKey(
    @SerialName("license_no") val licenseNo: String = "",
    @SerialName("secret_key") val secretKey: String = "",
    @SerialName("key_end_time") val keyEndTime: Long? = null,
    @SerialName("mobile") val mobile: String? = null,
    @SerialName("key_start_time") val keyStartTime: Long = 0L,
    @SerialName("if_remote_control_park") val ifRemoteControlPark: Boolean = false,
    @SerialName("key_privilege") val keyPrivilege: String? = null,
    @SerialName("user_name") val userName: String? = null,
    @SerialName("is_enable") val isEnable: Boolean = false,
    @SerialName("real_name") val realName: String? = null,
    @SerialName("key_reference") val keyReference: Int = 0,
    @SerialName("owner_name") val ownerName: String? = null,
    @SerialName("owner_mobile") val ownerMobile: String = "",
    @SerialName("enable") val enable: Boolean = false,
    @SerialName("tbox_mac") val tboxMac: String = "",
    @SerialName("vin") val vin: String = "",
    @SerialName("aes_key") val aesKey: String = "",
    @SerialName("status") val status: Int = 0,
    @SerialName("device_address") val deviceAddress: String = "",
    @SerialName("use_new_api") val isUseNewApi: Boolean = false
) : java.io.Serializable {

    /**
     * A null keyEndTime yields PERMANENT_END_TIME, so callers always get a non-null end time; a
     * keyEndTime of 1700000000000 is returned unchanged.
     */
    val effectiveEndTime: Long
        get() = keyEndTime ?: PERMANENT_END_TIME

    companion object {
        // End time for keys without an expiry (2100-01-01 00:00 UTC, in milliseconds)
        const val PERMANENT_END_TIME = 4102444800000L
    }
}
