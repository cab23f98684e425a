/*
 * Serializable alert record; each absent JSON field falls back to zero, or to an empty fileUrl.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SentinelAlertItem(
    val alertTime: Long = 0L,
    val alertType: Int = 0,
    val alertLevel: Int = 0,
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val fileUrl: String = ""
)
