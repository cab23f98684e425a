package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * 车窗控制参数体
 *
 * A null position sends no "position" field; target 3 is the default RemoteControlWorker uses
 * when no window_target input is given.
 */
@Serializable
data class WindowControlParams(
    val target: Int = 3,
    val position: Int? = null
)
