/*
 * Sends vehicle control commands either to a Bluetooth device with a time limit or through a
 * background work request, and reports progress as text events. Both public entry points first
 * claim the shared controlInProgress flag, run the send on the IO dispatcher, and release the flag
 * in finally, so only one command runs at a time. Network commands wait for their work to finish
 * and then refresh the state.
 */
package app.control

import android.content.Context
import androidx.work.WorkManager
import app.bluetooth.manage.BluetoothDevice2
import logging.AppLogger
import app.sync.ConfigRepository
import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.feature.vehicle.data.model.WindowControlParams
import com.my.mg.platform.worker.startControlWorker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID

class VehicleViewModel(
    val context: Context,
    val configRepo: ConfigRepository,
    val scope: CoroutineScope,
    val ioDispatcher: CoroutineDispatcher,
    val exceptionHandler: CoroutineExceptionHandler,
    val currentUiState: () -> VehicleUiState,
    val pendingActions: MutableStateFlow<Set<VehicleAction>>,
    val controlInProgress: MutableStateFlow<Boolean>,
    val emitEvent: suspend (String) -> Unit,
    val tryEmitEvent: (String) -> Unit,
    val refreshAfterControl: suspend () -> Unit
) {

    /**
     * Marked volatile because control coroutines on the IO dispatcher read it, while it can be
     * assigned from another thread.
     */
    @Volatile
    var bluetoothDevice: BluetoothDevice2? = null

    // 蓝牙控制，10 秒内无结果视为超时
    suspend fun sendBluetoothControl(device: BluetoothDevice2, action: String, label: String): Boolean {
        // A timeout makes withTimeoutOrNull return null, which emits the timeout event and falls
        // through to false; any exception is logged and also yields false.
        try {
            val result = withTimeoutOrNull(10000L) {
                device.sendControl(action)
            }
            if (result != null) {
                return result
            }
            emitEvent(label + "超时")
        } catch (e: Exception) {
            AppLogger.logError(e, "VehicleViewModel", "BLE控制异常")
        }
        return false
    }

    // 等待控制任务结束；锁车以外的操作随后刷新状态
    suspend fun awaitWorkAndRefresh(id: UUID, action: String) {
        // Suspends until the work reaches a finished state, whether success, failure or
        // cancellation; the null-safe check skips emissions with no work info yet.
        WorkManager.getInstance(context).getWorkInfoByIdFlow(id).first { it?.state?.isFinished == true }
        if (action != "com.my.mg.action.LOCK") {
            refreshAfterControl()
        }
    }

    suspend fun sendNetworkControl(
        action: String,
        label: String,
        acParams: TurnOnACParams = TurnOnACParams(),
        seatParams: HeatSeatParams = HeatSeatParams(),
        windowParams: WindowControlParams = WindowControlParams()
    ) {
        // An exception from starting the worker, emitting or waiting becomes a single failure
        // event with the exception message.
        try {
            emitEvent("正在通过网络$label...")
            val request = startControlWorker(action, context, acParams, seatParams, windowParams)
            emitEvent(label + "指令已下发")
            // When no request comes back, the dispatched message is still shown but nothing is
            // awaited or refreshed.
            if (request != null) {
                awaitWorkAndRefresh(request.id, action)
            }
        } catch (e: Exception) {
            emitEvent(label + "失败: " + e.message)
        }
    }

    fun controlViaBluetooth(action: String, label: String) {
        if (!tryBeginControl()) return
        scope.launch(ioDispatcher + exceptionHandler) {
            try {
                // Read once into a local so the null check and the send use the same device; with
                // no device nothing is sent and no event is emitted.
                val device = bluetoothDevice
                if (device != null) {
                    sendBluetoothControl(device, action, label)
                }
            } finally {
                controlInProgress.value = false
            }
        }
    }

    fun controlViaNetwork(action: String, label: String) {
        if (!tryBeginControl()) return
        scope.launch(ioDispatcher + exceptionHandler) {
            try {
                // Uses only the default AC, seat and window parameters.
                sendNetworkControl(action, label)
            } finally {
                controlInProgress.value = false
            }
        }
    }

    fun tryBeginControl(): Boolean {
        // The atomic false-to-true swap lets exactly one concurrent caller win; the winner's
        // launched coroutine must reset the flag to false.
        if (controlInProgress.compareAndSet(false, true)) return true
        tryEmitEvent("有其他操作进行中，请稍后再试")
        return false
    }

}
