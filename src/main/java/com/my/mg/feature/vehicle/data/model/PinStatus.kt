/*
 * Describes one PinStatus entry; absent config fields decode as 0 and absent user or device ids as
 * null.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PinStatus(
    val configStatus: Int = 0,
    val configType: Int = 0,
    val userId: Long? = null,
    val deviceId: String? = null
)
