/*
 * Serializable holder of an optional command id, serialized under the key command_id and null when
 * absent.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LockData(
    @SerialName("command_id")
    val commandId: Long? = null
)
