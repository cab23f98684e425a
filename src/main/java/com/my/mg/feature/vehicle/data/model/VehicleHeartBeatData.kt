/*
 * Holds a heartbeat control response and derives success and status text from its code and
 * errorCode fields.
 */
package com.my.mg.feature.vehicle.data.model

/**
 * 心跳控制响应数据
 */
data class VehicleHeartBeatData(
    val code: Int,
    val errorCode: String,
    val data: String,
    val message: String,
    val bleMac: String = ""
) {
    /**
     * Only errorCode "00" gives the success text, and any other value gives the unknown-status
     * text.
     */
    val statusDescription: String
        get() = if (errorCode == "00") "成功" else "未知状态"

    /**
     * Depends on code alone and does not read errorCode.
     */
    val isSuccess: Boolean
        get() = code == 0
}
