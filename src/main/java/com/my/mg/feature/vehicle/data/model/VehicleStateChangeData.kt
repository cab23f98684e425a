/*
 * Pairs a numeric state type with a state code string and derives text labels plus lock and unlock
 * permission from them. The permission checks read only stateData and ignore stateType.
 */
package com.my.mg.feature.vehicle.data.model

// 车辆状态变更数据类
data class VehicleStateChangeData(
    val stateType: Int,
    val stateData: String
) {
    /**
     * Only types 1 through 4 get labels; zero, negatives and anything higher read as unknown.
     */
    val stateTypeDescription: String
        get() = when (stateType) {
            1 -> "车控执行状态"
            2 -> "APDU执行结果"
            3 -> "车辆状态数据"
            4 -> "车辆安全提醒"
            else -> "未知状态类型"
        }
    
    /**
     * Matching is exact and case-sensitive, so "0a" or "A" fall through to the unknown label.
     */
    val controlStatusDescription: String
        get() = when (stateData) {
            "00" -> "指令执行成功"
            "01" -> "指令执行失败"
            "02" -> "重发"
            "03" -> "把手按钮上锁"
            "04" -> "把手按钮解锁"
            "05" -> "引擎停止"
            "06" -> "引擎启动"
            "07" -> "时钟已重置"
            "08" -> "蓝牙断开"
            "09" -> "按钮触发开启后备箱"
            "0A" -> "自动迎宾"
            "0B" -> "离车自动上锁"
            "0C" -> "近车自动解锁"
            "0D" -> "通过蓝牙数字钥匙一键启动"
            "0E" -> "手机在车内，车辆上锁，手动关闭后备箱后自动弹开"
            "0F" -> "脚踢开启尾门"
            "10" -> "手机在车内，关闭最后一扇门提醒"
            "11" -> "手机在车内，上锁后关闭车门，车辆自动解锁"
            "12" -> "多蓝牙唤醒次数超限"
            "14" -> "车辆未熄火"
            "15" -> "车辆未闭锁"
            "16" -> "车辆未下电"
            else -> "未知状态"
        }
    
    // 检查是否可以执行控车操作
    fun canLock(): Boolean {
        // Refuses only codes "14" (engine not off) and "16" (not powered down); every other code,
        // failure "01" included, allows locking.
        return when (stateData) {
            "14" -> false // 车辆未熄火
            "16" -> false // 车辆未下电
            else -> true
        }
    }
    
    fun canUnlock(): Boolean {
        // Like canLock but also refuses "15" (not locked), so "15" permits locking yet blocks
        // unlocking.
        return when (stateData) {
            "14" -> false // 车辆未熄火
            "15" -> false // 车辆未闭锁
            "16" -> false // 车辆未下电
            else -> true
        }
    }
}
