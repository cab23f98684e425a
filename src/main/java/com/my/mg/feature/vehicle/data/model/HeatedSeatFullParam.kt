/*
 * Serializable payload of four integer heated-seat values, one per seat, each defaulting to 0 when
 * omitted.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HeatedSeatFullParam(
    val heatedSeatDriver: Int = 0,
    val heatedSeatPassenger: Int = 0,
    val heatedSeatSecRowLSeat: Int = 0,
    val heatedSeatSecRowRSeat: Int = 0
)
