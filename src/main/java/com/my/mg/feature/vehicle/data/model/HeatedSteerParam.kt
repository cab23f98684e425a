/*
 * Serializable payload carrying one integer steering-heat value, which defaults to 0 when omitted.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HeatedSteerParam(
    val heatedSteering: Int = 0
)
