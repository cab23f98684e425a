/*
 * Ends a queued Bluetooth command as NoResponse if it is still the queue's current request when
 * the timeout fires.
 */
package app.widget

import app.bluetooth.manage.ActionResult
import app.bluetooth.manage.CommandQueue
import app.bluetooth.manage.CommandRequest

/** 指令超时：该请求仍在发送中时以“未响应”结束。 */
class TimeoutRunnable(
    private val queue: CommandQueue,
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val request: CommandRequest,
) : Runnable {
    override fun run() {
        // The identity check under the queue lock prevents a late timeout from ending a newer
        // request.
        val stillRunning = synchronized(queue.pendingQueue) { queue.currentRequest === request }
        if (stillRunning) queue.completeCurrent(ActionResult.NoResponse)
    }
}
