/*
 * Models one serializable fuel entry; defaults give a random non-negative id and current
 * millisecond time.
 */
package com.my.mg.core.data.model

import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class FuelRecord(
    val id: Long = UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE,
    val odometer: Int, // 里程
    val fuelAmount: Float, // 加油量
    val cost: Double, // 花销
    val timestamp: Long = System.currentTimeMillis()
)
