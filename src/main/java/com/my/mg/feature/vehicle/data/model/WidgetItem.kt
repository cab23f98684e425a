/*
 * Serializable widget entry; missing keys decode as id 0 or empty strings.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WidgetItem(
    val id: Long = 0,
    val titleName: String = "",
    val areaType: String = "",
    val content: String = ""
)
