/*
 * Describes a serializable service control config; defaults mean available, with an empty
 * blacklist and logging and notifications off.
 */
package com.my.mg.core.data.datastore

import app.sync.AppControlConfigSerializer
import kotlinx.serialization.Serializable

/**
 * Encoded and decoded by AppControlConfigSerializer rather than generated code.
 */
@Serializable(with = AppControlConfigSerializer::class)
data class AppControlConfig(
    val isAvailable: Boolean = true,
    val blacklist: List<String> = emptyList(),
    val message: String = "服务暂不可用",
    val autoLogEnabled: Boolean = false,
    val notificationEnabled: Boolean = false
)
