/*
 * Serializable option set held entirely as strings, with defaults filling any omitted field.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FindVehicleParams(
    val isFlashing : String = "true",
    val hornVolume : String = "low",
    val timeLength  : String = "30"
)
