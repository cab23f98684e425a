/*
 * Serializable status reply; its three fields become null when a key is absent.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VehicleStatusResponse(
    val req_id: String? = null,
    val data: VehicleData? = null,
    val err_resp: ErrData? = null
)
