/*
 * Maps a control command's JSON status object, binding snake_case keys through SerialName; every
 * field has a default, so missing keys still decode.
 */
package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ControlStatusData(
    @SerialName("command_result")        val commandResult:       Int     = 0,
    @SerialName("command_status")        val commandStatus:       String? = null,
    @SerialName("command_result_switch") val commandResultSwitch: Boolean = false,
    @SerialName("failure_type")          val failureType:         Int?    = null,
    @SerialName("failure_msg")           val failureMsg:          String? = null,
)
