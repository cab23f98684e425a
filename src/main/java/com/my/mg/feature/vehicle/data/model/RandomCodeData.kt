/*
 * Holds the rav_code JSON value, decoded as an empty string when the key is absent.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RandomCodeData(
    @SerialName("rav_code")
    val ravCode: String = ""
)
