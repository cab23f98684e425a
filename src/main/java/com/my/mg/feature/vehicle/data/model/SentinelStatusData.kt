/*
 * Five nullable integer status fields, decoded by matching JSON keys by property name; any absent
 * key becomes null.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SentinelStatusData(
    val sentinelStatus: Int? = null,
    val autoSentinel: Int? = null,
    val batteryLevel: Int? = null,
    val monitorStatus: Int? = null,
    val parkingPhotoSwitchStatus: Int? = null
)
