/*
 * Immutable vehicle state holding the fetched status, loading flag and Bluetooth connection
 * details, air-conditioning target, pending actions and control progress. The defaults describe an
 * idle, disconnected state with no data, and updates are made through copy().
 */
package app.control

import app.bluetooth.manage.ConnectionInfo
import com.my.mg.feature.vehicle.data.model.VehicleStatusResponse

data class VehicleUiState(
    val vehicleData: VehicleStatusResponse? = null,
    val isLoading: Boolean = false,
    val address: String? = null,
    val bluetoothConnected: Boolean = false,
    val bluetoothRuntime: ConnectionInfo = ConnectionInfo(),
    val bluetoothStatusText: String = "未连接",
    val isUseBluetooth: Boolean = false,
    val isBluetoothConnecting: Boolean = false,
    val acTargetTemp: Int = 26,
    val pendingActions: Set<VehicleAction> = emptySet(),
    val isControlInProgress: Boolean = false,
    val energyConsumptionText: String? = null
)
