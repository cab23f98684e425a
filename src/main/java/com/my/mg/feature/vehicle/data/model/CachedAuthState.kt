package com.my.mg.feature.vehicle.data.model

/**
 * Authentication state kept in the cache.
 */
data class CachedAuthState(
    val pinCodeEnable: Boolean = false,
    val biometricEnable: Boolean = false,
    val deviceId: String? = null,
)
