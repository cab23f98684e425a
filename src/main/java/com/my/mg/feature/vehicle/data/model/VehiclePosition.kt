/*
 * Serializable position record whose fields are all nullable with null defaults, so missing keys
 * decode to null; coordinates stay strings.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VehiclePosition(
    val satellites: Int? = null,
    val altitude: Int? = null,
    val gps_status: Int? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val update_time: Long? = null,
    val gps_time: Long? = null,
    val hdop: Int? = null
)
