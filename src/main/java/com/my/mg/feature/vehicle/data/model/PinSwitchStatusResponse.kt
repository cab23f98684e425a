package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * PIN 開啟/關閉狀態查詢回應
 */
@Serializable
data class PinSwitchStatusResponse(
    @SerialName("req_id") val reqId: String? = null,
    val data: PinSwitchData? = null
)
