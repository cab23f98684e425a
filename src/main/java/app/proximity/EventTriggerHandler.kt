/*
 * Handles a shake over Bluetooth. It uses the current controller or fetches the shared one,
 * requires an authenticated link and reads the lock state. Then it queues the opposite door
 * command and waits up to 10 s. Every exit, including early returns and a missing key, passes
 * through finally, so onCompleted gets exactly one Boolean.
 */
package app.proximity

import android.content.Context
import app.bluetooth.manage.ActionResult
import app.bluetooth.manage.BleKeyMissingException
import app.bluetooth.manage.BluetoothEventListener
import app.bluetooth.manage.VehicleBleController
import app.callback.ActionCallback
import com.my.mg.subsystem.bluetooth.model.VehicleBleCommand
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLogger

private const val TAG = "ProximityService"

/**
 * 摇一摇的蓝牙通道：数字钥匙链路已就绪时先向车辆查询门锁状态，再用蓝牙指令切换（已上锁则解锁，否则上锁）。
 */
internal class EventTriggerHandler(
    private val context: Context,
    val scope: CoroutineScope,
    private val controllerProvider: () -> VehicleBleController?,
    private val onControllerChanged: (VehicleBleController) -> Unit,
) {
    /** 结束时以是否成功回调 [onCompleted]。 */
    suspend fun runEventTrigger(onCompleted: (Any) -> Unit) {
        var success = false
        try {
            val controller = controllerProvider()
                ?: VehicleBleController.getInstance(context).also(onControllerChanged)
            if (!controller.isAuthenticated()) {
                AppLogger.warn(TAG, "摇一摇: 蓝牙未连接车辆，忽略")
                return
            }
            val locked = queryLocked(controller)
            // Null covers both a 3 s timeout and a query that could not be sent.
            if (locked == null) {
                AppLogger.warn(TAG, "摇一摇: 未取得门锁状态")
                return
            }
            val command = if (locked) VehicleBleCommand.BASE_DOOR_UNLOCK else VehicleBleCommand.BASE_DOOR_LOCK
            val result = withTimeoutOrNull(10_000L) {
                suspendCancellableCoroutine<ActionResult> { cont ->
                    controller.enqueueCommand(command, ActionCallback { r ->
                        if (cont.isActive) cont.resume(r as ActionResult)
                    }, null, "shake")
                }
            }
            AppLogger.info(TAG, "摇一摇 ${command.desc}: $result")
            // A timeout gives null, which is unequal to Success, so it counts as failure.
            success = result == ActionResult.Success
        } catch (e: BleKeyMissingException) {
            AppLogger.warn(TAG, "摇一摇: ${e.message}")
        } finally {
            onCompleted(success)
        }
    }

    /** 查询门锁状态，3 s 内无回复为 null。 */
    private suspend fun queryLocked(controller: VehicleBleController): Boolean? {
        var id: String? = null
        return try {
            withTimeoutOrNull(3_000L) {
                suspendCancellableCoroutine<Boolean?> { cont ->
                    id = controller.addCallback(object : BluetoothEventListener {
                        override fun onLockStatusResult(isLocked: Boolean) {
                            if (cont.isActive) cont.resume(isLocked)
                        }
                    })
                    // A query that cannot be sent resumes with null at once instead of waiting out
                    // the 3 s.
                    if (!controller.queryLockStatus() && cont.isActive) cont.resume(null)
                }
            }
        } finally {
            // Removed on reply, timeout or cancellation alike, so listeners don't accumulate on
            // the controller.
            id?.let { controller.removeCallback(it) }
        }
    }
}
