/*
 * Returns Failure when no controller exists or the connection fails. Returns the controller's own
 * result when the command answers, and NoResponse when the 10 s limit runs out at either step. The
 * session is closed in finally on every path, including timeout and cancellation.
 */
package app.proximity

import android.content.Context
import app.bluetooth.manage.ActionResult
import app.bluetooth.manage.VehicleBleController
import app.callback.ActionCallback
import com.my.mg.subsystem.bluetooth.model.VehicleBleCommand
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 经蓝牙执行一次解锁/上锁（近场判定用）：取一个会话，等业务通道就绪，发指令并等车辆回复，整体 10 s。
 */
internal class EasingCurves(
    @Suppress("UNUSED_PARAMETER") context: Context,
    val scope: CoroutineScope,
    private val controllerProvider: () -> VehicleBleController?,
) {
    suspend fun perform(unlock: Boolean, owner: String): ActionResult {
        val controller = controllerProvider() ?: return ActionResult.Failure("蓝牙钥匙未就绪")
        val command = if (unlock) VehicleBleCommand.BASE_DOOR_UNLOCK else VehicleBleCommand.BASE_DOOR_LOCK
        val session = controller.acquireSession(owner)
        return try {
            // One limit covers both steps: a connect taking 4 s leaves 6 s for the reply.
            withTimeoutOrNull(10_000L) {
                val connected = suspendCancellableCoroutine { cont ->
                    session.connect { if (cont.isActive) cont.resume(it) }
                }
                if (!connected) return@withTimeoutOrNull ActionResult.Failure("蓝牙连接失败")
                // The isActive checks stop a callback that arrives after the timeout from resuming
                // a cancelled continuation.
                suspendCancellableCoroutine<ActionResult> { cont ->
                    controller.enqueueCommand(command, ActionCallback { result ->
                        if (cont.isActive) cont.resume(result as ActionResult)
                    }, null, owner)
                }
            } ?: ActionResult.NoResponse
        } finally {
            session.close()
        }
    }
}
