/*
 * Serializable bundle of optional climate, seat and steering settings, each nullable, with
 * defaults for id and rvcControlTime.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CombinationControlParam(
    val id: Long = 0L,
    val rvcControlTime: Int = 10,
    val climate: ClimateParam? = null,
    val heatedSeat: HeatedSeatFullParam? = null,
    val heatedSteer: HeatedSteerParam? = null,
    val ventedSeat: VentedSeatFullParam? = null
)
