/*
 * Pairs optional vehicle status with an optional address string; either may be null.
 */
package com.my.mg.feature.vehicle.data.model

data class WidgetContextData(
    val vehicleData: VehicleStatusResponse?,
    val address: String?
)
