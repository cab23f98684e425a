/*
 * Completes a pending BLE lock or unlock wait: each result is logged, the shared done flag is set,
 * the session is closed, and the continuation resumes with true only for a Success result.
 */
package app.proximity

import logging.AppLogger
import app.bluetooth.manage.BluetoothDevice2
import app.bluetooth.manage.ActionResult as CommandResult
import app.bluetooth.manage.ActionResult.Success as SuccessResult
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

private const val TAG = "ProximityService"

/** BLE上锁/解锁结果处理器 */
internal class BleLockResultHandler(
    private val mqttClient: BluetoothDevice2,
    private val result: Ref.BooleanRef,
    private val continuation: CancellableContinuation<Boolean>,
    private val locking: Boolean
) : (CommandResult) -> Unit {
    override fun invoke(r: CommandResult) {
        val ok = r == SuccessResult
        AppLogger.log(TAG, "MQTT${if (locking) "上锁" else "解锁"} BLE结果: $r")
        result.element = true
        mqttClient.close()
        // The isActive check avoids resuming a continuation that a timeout or cancellation has
        // already ended.
        if (continuation.isActive) continuation.resume(ok)
    }
}
