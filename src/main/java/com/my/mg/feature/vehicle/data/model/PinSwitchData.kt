/*
 * Carries only a PinStatus list, which decodes as null when its key is absent.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PinSwitchData(
    val pinStatusList: List<PinStatus>? = null
)
