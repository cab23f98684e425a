/*
 * Serializable response holding a request id and a nullable FuncByVinItem list.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GetFuncByVinResponse(
    val req_id: String? = null,
    val data: List<FuncByVinItem>? = null
)
