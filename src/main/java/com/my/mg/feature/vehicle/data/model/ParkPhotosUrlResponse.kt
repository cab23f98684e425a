/*
 * Wraps optional photo data and a request id read from the "req_id" key, both null when absent.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ParkPhotosUrlResponse(
    @SerialName("req_id")
    val reqId: String? = null,
    val data: ParkPhotosData? = null
)
