package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * 充电数据模型
 */
@Serializable
data class ChargeData(
    // 充电开关状态
    val chargeSwitch: Int? = null,
    
    // 放电开关状态
    val dischargeSwitch: Int? = null,
    
    // 充电状态
    val chargeStatus: Int? = null,
    
    // 剩余电量
    val batteryRemainingPercent: Double? = null,// 电池剩余电量
    
    // 电池电压
    val batteryPackVoltage: Double? = null,
    
    // 电池电流
    val batteryPackCurrent: Double? = null,    // 电池电流
    
    // 电池加热开关
    val batteryPackHeatSwitch: Int? = null,    // 电池加热开关状态
    
    // 电池加热响应
    val batteryPackHeatResp: Int? = null,      // 电池加热响应状态
    
    // 充电目标值
    val chargeTargetState: Int? = null,
    
    // 放电目标值
    val dischargeTargetState: Int? = null,     // 放电目标值
    
    // 充电需求档位
    val chargeCurrent: Int? = null,            // 充电需求档位
    
    // 充电剩余时间
    val chargeRemainTime: Int? = null,
    
    // 放电剩余时间
    val dischargeRemainTime: Int? = null,
    
    // 预订开关
    val reserveSwitch: Int? = null,
    
    // 预约充电开始时间(小时)
    val startHour: Int? = null,
    
    // 预约充电开始时间(分钟)
    val startMinute: Int? = null,
    
    // 预约充电结束时间(小时)
    val stopHour: Int? = null,
    
    // 预约充电结束时间(分钟)
    val stopMinute: Int? = null,
    
    // 车辆续航
    val vehicleElectricRange: Int? = null,
    
    // BMS估算续航
    val bmsEstimatedElectricRange: Int? = null,
    
    // 交流充电连接状态
    val ccuOnbdChrgrPlugOn: Int? = null,
    
    // 直流充电连接状态
    val ccuOffBdChrgrPlugOn: Int? = null,
    
    // 车辆电门锁状态
    val electricLockStatus: Int? = null,
    
    // 最后更新时间
    val updateTime: Long? = null
)
