/*
 * Serializable vented-seat values for four seats; a missing value decodes as 0.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VentedSeatFullParam(
    val ventedSeatDriver: Int = 0,
    val ventedSeatPassenger: Int = 0,
    val ventedSeatSecRowLSeat: Int = 0,
    val ventedSeatSecRowRSeat: Int = 0
)
