/*
 * Writes a value delivered by a callback back into the service, with caseIndex choosing the
 * expected type. Index 0 expects a Bluetooth manager holder, index 1 a restore failure that is
 * shown as status, and index 2 or any other index a controller.
 */
package app.proximity

import ble.BluetoothManagerHolder
import app.bluetooth.manage.VehicleBleController
import com.my.mg.subsystem.bluetooth.service.ProximityService

/**
 * 服务状态变更处理器
 */
internal class ProximityStateHandler(
    private val service: ProximityService,
    private val caseIndex: Int
) : (Any) -> Unit {

    override fun invoke(ctx: Any) {
        when (caseIndex) {
            0 -> {
                // If ctx is of another type, the cast throws ClassCastException before the service
                // is touched.
                val it = ctx as BluetoothManagerHolder
                service.bluetoothManager = it
            }
            1 -> {
                val it = ctx as Throwable
                service.showStatus("数字钥匙", "蓝牙恢复失败: ${it.message}")
            }
            2 -> {
                val it = ctx as VehicleBleController
                service.controller = it
            }
            else -> {
                val it = ctx as VehicleBleController
                service.controller = it
            }
        }
    }
}
