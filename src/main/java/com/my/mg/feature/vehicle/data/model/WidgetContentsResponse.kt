/*
 * Serializable result; absent keys decode as resultCode 0 and a null data list.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WidgetContentsResponse(
    val resultCode: Int = 0,
    val data: List<WidgetItem>? = null
)
