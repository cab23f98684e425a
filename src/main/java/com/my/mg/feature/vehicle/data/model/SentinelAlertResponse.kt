/*
 * Models an alert response for kotlinx serialization, with JSON key req_id mapped to reqId; absent
 * keys decode as null.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SentinelAlertResponse(
    @SerialName("req_id") val reqId: String? = null,
    val data: List<SentinelAlertItem>? = null
)
