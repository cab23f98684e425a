/*
 * Serializable request of three strings; none has a default, so each must be supplied.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FindVinReq(
    val token: String,
    val brandCode : String,
    val appId : String
)
