package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * 车辆数据 (整合数据)
 */
@Serializable
data class VehicleData(
    val vehicle_position: VehiclePosition? = null,
    val vehicle_value: VehicleValue? = null,
    val vehicle_state: VehicleState? = null,
    val update_time: Long? = null
)
