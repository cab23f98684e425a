/*
 * Serializable holder of one required vin; decoding fails without it.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VinItem(val vin: String)
