/*
 * Decodes the isRigest flag from JSON, which is false when the key is missing.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegisterDeviceRes(
    val isRigest: Boolean = false
)
