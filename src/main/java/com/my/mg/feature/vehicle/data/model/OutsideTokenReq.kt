/*
 * Serializable request body holding a list of integer types, a device ID, a token and a brand
 * code.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OutsideTokenReq(
    val types: List<Int>,
    val deviceId: String,
    val token: String,
    val brandCode: String,
)
