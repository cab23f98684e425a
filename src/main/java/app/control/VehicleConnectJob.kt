/*
 * Runs one of three suspending jobs picked by caseIndex, and the enabled flag changes what each
 * one does. Case 0 drops any stored Bluetooth connection on a VehicleViewModel. When enabled it
 * then opens a new one, waits up to ten seconds for it to report connected, and stores it and
 * turns drive mode on only if it does. When disabled it just turns drive mode off. Case 1 animates
 * a calibration progress to 1 and always marks the controller inactive afterwards. Other cases
 * route a command to IslandStateManager's Bluetooth or network path.
 */
package app.control

import android.content.Context
import com.my.mg.subsystem.dynamicisland.IslandStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import app.bluetooth.manage.VehicleBleController
import app.lambda.ProgressSink
import app.notify.AppLogger
import app.slider.ChannelEvent
import app.slider.SensorReading

internal class VehicleConnectJob(
    private val caseIndex: Int,
    private val enabled: Boolean,
    private val device: Any? = null,
    private val context: Any? = null,
    private val screen: Any? = null,
) {
    suspend operator fun invoke(scope: CoroutineScope) = when (caseIndex) {
        0 -> connect(scope, screen as VehicleViewModel)
        1 -> animate(device as CalibrationController, context as SensorReading, screen as ChannelEvent)
        else -> dispatch(device as String, context as Context, screen as String)
    }

    private suspend fun connect(scope: CoroutineScope, vm: VehicleViewModel) {
        if (enabled) {
            vm.uiState?.disconnect()
            // Cleared before connecting, so a failed or throwing attempt never leaves the old
            // connection stored.
            vm.uiState = null
            try {
                val controller = VehicleBleController.connect(vm.context)
                val connection = controller.findDevice("VehicleScreen")
                // The wait resumes with true on connect. After 10 000 ms withTimeoutOrNull cancels
                // it, which removes its callback, and yields null, so the run block supplies
                // false.
                val connected = withTimeoutOrNull(10_000) {
                    ConnectionAwaitJob(0, connection)() as Boolean
                } ?: run {
                    // Timed out: drop the half-open connection
                    connection.disconnect()
                    false
                }
                if (connected) {
                    vm.uiState = connection
                    vm.configRepo.setDriveModeActive(true)
                    vm.emitEvent("\u84dd\u7259\u8fde\u63a5\u6210\u529f")
                } else {
                    vm.uiState = null
                    vm.configRepo.setDriveModeActive(false)
                    vm.emitEvent("\u84dd\u7259\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u9760\u8fd1\u8f66\u8f86\u91cd\u8bd5")
                }
            } catch (e: Exception) {
                // Any Exception from connect, findDevice or the wait ends here with no connection
                // stored and drive mode off.
                vm.uiState = null
                vm.configRepo.setDriveModeActive(false)
                vm.emitEvent("\u84dd\u7259\u8fde\u63a5\u5f02\u5e38: ${e.message}")
                AppLogger.log(e, "VehicleViewModel", "\u84dd\u7259\u8fde\u63a5\u5f02\u5e38")
            }
        } else {
            vm.uiState?.disconnect()
            vm.uiState = null
            vm.configRepo.setDriveModeActive(false)
            vm.emitEvent("\u5df2\u5173\u95ed\u84dd\u7259\u63a7\u8f66")
        }
    }

    private suspend fun animate(calibration: CalibrationController, reading: SensorReading, channel: ChannelEvent) {
        try {
            if (enabled) {
                // When enabled the progress restarts from 0; otherwise it animates on from its
                // current value.
                calibration.progress.snapTo(0f)
            }
            calibration.progress.animateTo(1f, reading, ProgressSink(channel, 3, calibration))
        } finally {
            calibration.setActive(false)
        }
    }

    private suspend fun dispatch(command: String, ctx: Context, action: String) {
        // TRUNK always takes the network path, even when Bluetooth is enabled.
        if (enabled && command != "com.my.mg.action.TRUNK") {
            IslandStateManager.executeBluetoothCommand(ctx, command, action)
        } else {
            IslandStateManager.executeNetworkCommand(ctx, command, action)
        }
    }
}
