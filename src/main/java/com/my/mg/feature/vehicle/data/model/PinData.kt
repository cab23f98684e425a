/*
 * Holds a decoded PIN result and its list of PinStatus entries; every field defaults to null, so
 * absent keys still decode.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PinData(
    val isRight: String? = null,
    val errorCode: String? = null,
    val pvCode: String? = null,
    val pinStatusList: List<PinStatus>? = null
)
