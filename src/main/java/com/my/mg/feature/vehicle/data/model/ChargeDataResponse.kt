package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response for charging data.
 */
@Serializable
data class ChargeDataResponse(
    @SerialName("req_id")
    val reqId: String? = null,
    val data: ChargeData? = null,
)
