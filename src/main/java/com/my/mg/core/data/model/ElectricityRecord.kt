/*
 * Models one serializable electricity entry whose id and timestamp default at creation time.
 */
package com.my.mg.core.data.model

import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * The default id masks the UUID bits with Long.MAX_VALUE, so it is never negative.
 */
@Serializable
data class ElectricityRecord(
    val id: Long = UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE,
    val odometer: Int, // 里程
    val electricityAmount: Double, // 电量
    val cost: Double, // 费用
    val timestamp: Long = System.currentTimeMillis(),
    val note: String = "", // 备注
)
