package domain

import com.my.mg.feature.vehicle.data.model.ControlResult

/** 查哨兵模式状态（AuthRepository 登录后同步的第 3 步）。 */
typealias GetSentinelStatus = suspend () -> ControlResult<*>
