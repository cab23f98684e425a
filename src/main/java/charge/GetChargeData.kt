package charge

import com.my.mg.feature.vehicle.data.model.ControlResult

/** 查充电数据（AuthRepository 登录后同步的第 4 步）。 */
typealias GetChargeData = suspend () -> ControlResult<*>
