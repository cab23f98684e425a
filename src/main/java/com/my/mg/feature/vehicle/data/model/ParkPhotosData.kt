/*
 * Serializable record pairing a file URL with its upload time string.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ParkPhotosData(
    val fileUrl: String = "",
    val uploadTime: String = ""
)
