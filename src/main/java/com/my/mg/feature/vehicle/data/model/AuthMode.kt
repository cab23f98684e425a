/*
 * Enumerates how vehicle control is authorised: not at all, by PIN code, or by biometrics.
 */
package com.my.mg.feature.vehicle.data.model

/**
 * 控车认证方式：未开启、控车 PIN 码、指纹
 */
enum class AuthMode {
    NONE,
    PIN_CODE,
    BIOMETRIC
}
