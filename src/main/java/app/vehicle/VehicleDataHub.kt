/*
 * Exposes the repository's latest vehicle status as a state flow and derives its value and
 * position parts from it.
 */
package app.vehicle

import app.vehicle.service.VehicleRepository
import com.my.mg.feature.vehicle.data.model.VehiclePosition
import com.my.mg.feature.vehicle.data.model.VehicleStatusResponse
import com.my.mg.feature.vehicle.data.model.VehicleValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/** 车辆状态（VehicleRepository 最近一次刷新的结果）及其中的数值与位置。 */
object VehicleDataHub {
    val vehicleStatus: StateFlow<VehicleStatusResponse?> = VehicleRepository.statusState
    /**
     * Both derived flows emit null when the status, its data or that field is null, and each
     * collector gets its own mapping.
     */
    val vehicleInfo: Flow<VehicleValue?> = vehicleStatus.map { it?.data?.vehicle_value }
    val vehicleLocation: Flow<VehiclePosition?> = vehicleStatus.map { it?.data?.vehicle_position }
}
