/*
 * Serializable reply carrying an optional req_id and ErrData, each null when absent.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RequestVehicleStatusResponse(val req_id: String? = null, val err_resp: ErrData? = null)
