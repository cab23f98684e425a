package app.control

import app.bluetooth.manage.ConnectionState
import com.my.mg.feature.vehicle.data.model.VehiclePosition
import com.my.mg.feature.vehicle.data.model.VehicleStatusResponse
import com.my.mg.feature.vehicle.data.model.VehicleValue

/**
 * 车辆页控车状态：车辆状态及其中的数值与位置、蓝牙连接、控制卡片的显示与顺序
 * （设置 cardLayoutV1Key）、等待结果的开关、是否在刷新。
 */
data class VehicleControlUiState(
    val vin: String = "",
    val status: VehicleStatusResponse? = null,
    val info: VehicleValue? = null,
    val location: VehiclePosition? = null,
    val connection: ConnectionState = ConnectionState.DISCONNECTED,
    val visibleControls: List<String> = emptyList(),
    val controlOrder: List<String> = emptyList(),
    val pendingSwitches: Map<String, Boolean> = emptyMap(),
    val isRefreshing: Boolean = false,
)
