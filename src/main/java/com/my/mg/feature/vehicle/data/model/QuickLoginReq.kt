/*
 * Quick-login request fields; the property names are the serialized keys, so keep their mixed
 * spelling.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * Only sid and phoneName have defaults, both empty strings.
 */
@Serializable
data class QuickLoginReq(
    val app_version: String,
    val mobile_type: String,
    val os_version: String,
    val platformType: String,
    val mobile_brand: String,
    val uuid: String,
    val deviceId: String,
    val vcode: String,
    val sid: String = "",
    val phone: String,
    val appType: String,
    val phoneName: String="",
    val brandCode: String,
)
