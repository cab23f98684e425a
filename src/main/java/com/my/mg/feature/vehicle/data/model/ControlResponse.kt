/*
 * Control call response in which SerialName maps snake_case JSON keys to camelCase fields, each
 * defaulting to null.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ControlResponse(

    @SerialName("req_id")
    val reqId: String? = null,

    val data: LockData? = null,

    @SerialName("err_resp")
    val errResp: ErrData? = null

)
