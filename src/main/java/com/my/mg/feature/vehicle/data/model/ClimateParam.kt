/*
 * Serializable climate settings; absent fields default to 2 and 22.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ClimateParam(
    val climateReqType: Int = 2,
    val climateTargetTemp: Int = 22
)
