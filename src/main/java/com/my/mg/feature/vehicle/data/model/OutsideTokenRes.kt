/*
 * Serializable token response holding a swap token and numeric user id.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OutsideTokenRes(
    val swapToken: String = "",
    val saicUserId: Long = 0L
)
