/*
 * Turns a device lock or unlock result into an event message for the view model and the Boolean
 * that resumes the waiting coroutine.
 */
package app.control

import app.bluetooth.manage.ActionResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class LockResultCallback(
    private val owner: VehicleViewModel,
    private val actionName: String,
    private val continuation: CancellableContinuation<Boolean>
) : (ActionResult) -> Unit {
    override fun invoke(result: ActionResult) {
        val resultStr = if (result == ActionResult.Success) "成功" else "失败"
        owner.tryEmitEvent("$actionName$resultStr")
        // The isActive check keeps a cancelled or already-resumed continuation from being resumed
        // again.
        if (continuation.isActive) continuation.resume(result == ActionResult.Success)
    }
}
