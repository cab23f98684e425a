/*
 * Wraps a RandomCodeData under the JSON key data, which is null when absent.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RandomCodeResponse(
    val data: RandomCodeData? = null
)
