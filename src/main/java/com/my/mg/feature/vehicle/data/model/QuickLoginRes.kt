/*
 * Quick-login response; every field has a default, so absent keys decode as false or null.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

@Serializable
data class QuickLoginRes(
    val loginResult: Boolean = false,
    val pass: Boolean = false,
    val isDulp: Boolean = false,
    val loginData: LoginData? = null,
)
