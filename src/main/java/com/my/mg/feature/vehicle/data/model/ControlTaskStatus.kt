/*
 * A control task is Failed with an optional message, Running, or Success holding status data.
 */
package com.my.mg.feature.vehicle.data.model

sealed class ControlTaskStatus {
    data class Failed(val msg: String?) : ControlTaskStatus()

    object Running : ControlTaskStatus()

    data class Success(val data: ControlStatusData) : ControlTaskStatus()
}
