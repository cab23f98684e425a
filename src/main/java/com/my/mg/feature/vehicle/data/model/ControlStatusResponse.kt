/*
 * Maps the response envelope: an optional request id plus optional status data.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ControlStatusResponse(
    @SerialName("req_id") val reqId: String? = null,
    val data: ControlStatusData? = null,
)
