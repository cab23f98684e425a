/*
 * Serializable root holding CarConfig entries under the saic key; an absent key yields an empty
 * list.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteConfig(
    val saic: List<CarConfig> = emptyList()
)
