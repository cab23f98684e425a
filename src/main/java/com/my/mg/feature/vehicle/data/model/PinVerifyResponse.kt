package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * PIN 驗證回應
 */
@Serializable
data class PinVerifyResponse(
    @SerialName("req_id") val reqId: String? = null,
    val data: PinData? = null
)
