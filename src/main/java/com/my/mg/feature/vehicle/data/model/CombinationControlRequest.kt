/*
 * Serializable wrapper holding one string under its snake_case field name.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CombinationControlRequest(
    val combination_control_param: String
)
