package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * 车辆状态数据 (门锁、车门、车窗、灯光)
 *
 * true means locked for lock and open / on for the others. A missing key decodes as false, since
 * the readers test these flags directly.
 */
@Serializable
data class VehicleState(
    val lock: Boolean = false,
    val driver_door: Boolean = false,
    val passenger_door: Boolean = false,
    val rear_left_door: Boolean = false,
    val rear_right_door: Boolean = false,
    val bonnet: Boolean = false,
    val boot: Boolean = false,
    val driver_window: Boolean = false,
    val passenger_window: Boolean = false,
    val rear_left_window: Boolean = false,
    val rear_right_window: Boolean = false,
    val sunroof: Boolean = false,
    val light: Boolean = false,
    val main_beam: Boolean = false
)
