package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * Car configuration.
 */
@Serializable
data class CarConfig(
    val brand: String = "",
    val model: String = "",
    val fuel: Double = 0.0,
    val battery: Double = 0.0,
    val colors: List<CarColor> = emptyList(),
)
