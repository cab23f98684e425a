/*
 * Alarm result record whose derived properties turn code and errorCode into readable status.
 */
package com.my.mg.feature.vehicle.data.model

// 车辆安全提醒数据类
data class VehicleSafeAlarmData(
    val code: Int,
    val errorCode: String,
    val data: String,
    val message: String,
    val bleMac: String = ""
) {
    val isSuccess: Boolean get() = code == 0
    /**
     * Any errorCode besides "01" and "02", empty included, gets the unknown label.
     */
    val alarmType: String get() = when (errorCode) {
        "01" -> "车辆状态异常提醒"
        "02" -> "车辆安全提醒"
        else -> "未知安全提醒"
    }
}
