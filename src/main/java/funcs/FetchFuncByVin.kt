package funcs

import com.my.mg.feature.vehicle.data.model.ControlResult

/** 按 VIN 查车辆功能列表（AuthRepository 登录后同步的第 2 步）。 */
typealias FetchFuncByVin = suspend (String) -> ControlResult<*>
