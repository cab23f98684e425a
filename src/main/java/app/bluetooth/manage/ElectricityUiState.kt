package app.bluetooth.manage

import android.os.Handler

/**
 * 链路监视：被动连接超时（一轮被动连接在时限内未完成认证时回调超时），以及已认证期间的 RSSI 轮询
 * （每次读取结束 150 ms 后读下一次，同一时间只有一次读取；链路不再是已认证时轮询停止，下次认证后重启）。
 */
class ElectricityUiState(
    private val mainHandler: Handler,
    private val connectionState: () -> ConnectionState,
    private val bookingId: () -> String,
    private val transportProvider: () -> Transport?,
) {
    private var pending: Runnable? = null

    /** 上次输出 skip 日志的时间，skip 日志每 5 s 最多一条。 */
    private var lastSkipLog = 0L

    /** 有一次 RSSI 读取尚未结束。 */
    private var readPending = false
    private var pollTask: Runnable? = null

    fun watch(timeoutMs: Long, onTimeout: () -> Unit) {
        stop()
        val task = Runnable {
            pending = null
            if (connectionState() != ConnectionState.AUTHENTICATED) {
                VehicleBleController.log("被动连接超时: ${bookingId()} state=${connectionState()}")
                onTimeout()
            }
        }
        pending = task
        mainHandler.postDelayed(task, timeoutMs)
    }

    fun stop() {
        pending?.let { mainHandler.removeCallbacks(it) }
        pending = null
    }

    fun startRssiReading() {
        stopRssiReading()
        val task = Runnable { poll() }
        pollTask = task
        mainHandler.post(task)
    }

    fun stopRssiReading() {
        pollTask?.let { mainHandler.removeCallbacks(it) }
        pollTask = null
        readPending = false
    }

    private fun poll() {
        val state = connectionState()
        if (state == ConnectionState.AUTHENTICATED && !readPending) {
            readPending = true
            val transport = transportProvider()
            if (transport == null) {
                readPending = false
                VehicleBleController.log("[RSSI_READER] transport 缺失，轮询暂停（等待下次认证后重启）")
                return
            }
            // 未能发起的读取按一次失败结束
            if (!transport.readRssi()) onRssiFinished()
            return
        }
        val now = System.currentTimeMillis()
        if (now - lastSkipLog >= 5000L) {
            lastSkipLog = now
            VehicleBleController.log("[RSSI_READER] skip: state=$state readPending=$readPending (持续出现说明轮询已停摆)")
        }
    }

    /** 一次读取结束（成功或失败）：仍是已认证时 150 ms 后读下一次。 */
    fun onRssiFinished() {
        readPending = false
        val next = pollTask ?: return
        if (connectionState() == ConnectionState.AUTHENTICATED) mainHandler.postDelayed(next, 150L)
    }
}
