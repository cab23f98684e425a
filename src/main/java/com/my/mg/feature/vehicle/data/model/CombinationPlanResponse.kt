/*
 * Wraps a plan list response; snake_case properties match the JSON keys directly and default to
 * null.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CombinationPlanResponse(
    val req_id: String? = null,
    val data: List<CombinationPlanBean>? = null,
    val err_resp: ErrData? = null
)
