/*
 * Serializable error payload; a field missing from decoded input becomes null.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrData(
    val msg: String? = null,
    val code: String? = null,
    val desc: String? = null
)
