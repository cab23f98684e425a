/*
 * Wraps SentinelStatusData and maps JSON key req_id to reqId; absent keys decode as null.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SentinelStatusResponse(
    @SerialName("req_id") val reqId: String? = null,
    val data: SentinelStatusData? = null
)
