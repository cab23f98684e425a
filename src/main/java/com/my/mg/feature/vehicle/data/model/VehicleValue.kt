package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * 车辆数值数据 (续航、电量、里程、胎压等)
 *
 * Every field defaults to null, so a payload missing any key still decodes. battery_pack_prc and
 * vehicle_battery_prc come in tenths of a percent, tyre pressures in hundredths of a bar.
 */
@Serializable
data class VehicleValue(
    val fuel_range: Int? = null,
    val driving_range: Int? = null,
    val fuel_level_prc: Int? = null,
    val battery_pack_range: Int? = null,
    val battery_pack_prc: Int? = null,
    val odometer: Int? = null,
    val charge_status: Int? = null,
    val chrgng_rmnng_time: Int? = null,
    val interior_temperature: Double? = null,
    val vehicle_battery: Int? = null,
    val vehicle_battery_prc: Int? = null,
    val front_left_tyre_pressure: Int? = null,
    val front_right_tyre_pressure: Int? = null,
    val rear_left_tyre_pressure: Int? = null,
    val rear_right_tyre_pressure: Int? = null
)
