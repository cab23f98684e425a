package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * Car color configuration.
 */
@Serializable
data class CarColor(
    val name: String = "",
    val imageUrl: String = "",
)
