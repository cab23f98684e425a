/*
 * Holds one plan record as an immutable, serializable value in which every property has a default.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * Because of those defaults, kotlinx.serialization treats each key as optional when decoding;
 * duration alone falls back to 10 instead of zero or empty.
 */
@Serializable
data class CombinationPlanBean(
    val id: Long = 0,
    val name: String = "",
    val isDefault: Int = 0,
    val status: Int = 0,
    val parameter: String = "",
    val duration: Int = 10,
    val typeCode: String = "",
    val typeDesc: String = "",
    val reservationType: Int = 0,
    val reservationStatus: Int = 0,
    val latest: Boolean = false,
    val weeks: String = "",
    val effectiveTime: Long = 0,
    val userId: String = "",
    val vin: String = "",
)
