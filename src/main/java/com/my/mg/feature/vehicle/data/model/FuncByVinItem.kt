/*
 * Serializable per-function entry; each field falls back to null when missing from the JSON.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FuncByVinItem(
    val functionCode: String? = null,
    val permission: String? = null,
    val support: Boolean? = null
)
