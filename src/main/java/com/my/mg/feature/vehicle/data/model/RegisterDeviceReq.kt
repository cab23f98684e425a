/*
 * Serializable body of seven required strings, with each property name used as its JSON key.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegisterDeviceReq(
    val deviceId: String,
    val userId: String,
    val platformType: String,
    val appType: String,
    val channelType: String,
    val brandCode: String,
    val token: String
)
