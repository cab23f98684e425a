/*
 * Queue callbacks for the Bluetooth command pipeline: one ends the running request after a failed
 * write, the other enqueues a request's follow-up command.
 */
package app.bluetooth.manage

import android.bluetooth.BluetoothGatt
import app.callback.ActionCallback

/** 指令写入结果：写入失败且该请求仍在发送中时按失败结束。 */
class WriteFailureCallback(
    private val queue: CommandQueue,
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val request: CommandRequest,
) : ActionCallback {
    override fun onResult(result: Any?) {
        if (result == BluetoothGatt.GATT_SUCCESS) return
        // Identity check under the queue lock, so a late failure from an earlier write cannot end
        // a newer request.
        val stillRunning = synchronized(queue.pendingQueue) { queue.currentRequest === request }
        if (stillRunning) queue.completeCurrent(ActionResult.Failure("底层写入失败 (status=$result)"))
    }
}

/** 链式指令：上一条成功后以内部链式方式入队 nextCommand。 */
class ChainTrigger(
    private val queue: CommandQueue,
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val request: CommandRequest,
) : Runnable {
    override fun run() {
        val next = request.nextCommand ?: return
        queue.enqueue(next, null, null, request.owner, true)
    }
}
