package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * 座椅加热参数体
 */
@Serializable
data class HeatSeatParams(
    val target: String = "driver",
    val level: String = "high"
)
