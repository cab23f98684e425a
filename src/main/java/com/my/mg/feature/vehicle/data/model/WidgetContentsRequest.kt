/*
 * Serializable payload holding widget ids together with pid, brandCode and timestamp strings.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WidgetContentsRequest(
    val ids: List<Long>,
    val pid: String,
    val brandCode: String,
    val timestamp: String
)
