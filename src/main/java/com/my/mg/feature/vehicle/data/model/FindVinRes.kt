/*
 * Deserializes the bound_vin_list_roewe JSON field into a nullable VinItem list, which is null
 * when absent.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FindVinRes(
    @SerialName("bound_vin_list_roewe")
    val boundVinListRoewe: List<VinItem>? = null
)
