/*
 * Plan entry whose missing keys decode to defaults, while its plan object stays raw, untyped JSON.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class CombinationPlanItem(
    val pcCode: String = "",
    val combinationPlanType: Int = 0,
    val combinationPlanObj: JsonObject? = null,
)
