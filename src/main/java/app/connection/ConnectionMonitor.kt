/*
 * Republishes the Bluetooth controller's StateFlow under a second name; both names refer to the
 * same flow.
 */
package app.connection

import app.bluetooth.manage.ConnectionState
import app.bluetooth.manage.VehicleBleController
import kotlinx.coroutines.flow.StateFlow

/** 车辆蓝牙连接状态。 */
object ConnectionMonitor {
    val connectionState: StateFlow<ConnectionState> = VehicleBleController.connectionStateFlow
}
