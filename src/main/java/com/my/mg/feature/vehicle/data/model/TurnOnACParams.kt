package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * 打开空调
 */
@Serializable
data class TurnOnACParams(
    val targettemperature: String = "26",
    val controlTime: Int = 10
)
