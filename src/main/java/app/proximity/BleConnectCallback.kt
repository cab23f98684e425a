/*
 * Handles the outcome of a Bluetooth connect during an MQTT lock or unlock. On success, a
 * BleLockResultHandler sharing the same session, flag and continuation sends the command. After a
 * timeout the continuation is inactive, so a late callback does nothing.
 */
package app.proximity

import app.bluetooth.manage.BluetoothDevice2
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger

private const val TAG = "ProximityService"

/** MQTT 上锁/解锁的蓝牙连接回调：连上后发送指令，结果交给 BleLockResultHandler；连接失败按失败结束。 */
internal class BleConnectCallback(
    private val session: BluetoothDevice2,
    private val result: Ref.BooleanRef,
    private val continuation: CancellableContinuation<Boolean>,
    private val locking: Boolean
) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        // 已超时：会话由调用方断开
        if (!continuation.isActive) return
        if (!connected) {
            AppLogger.log(TAG, "MQTT${if (locking) "上锁" else "解锁"} 蓝牙连接失败")
            // The shared flag is set true before the session closes and the caller resumes.
            result.element = true
            session.close()
            continuation.resume(false)
            return
        }
        val handler = BleLockResultHandler(session, result, continuation, locking)
        if (locking) session.lock(handler) else session.unlock(callback = handler)
    }
}
