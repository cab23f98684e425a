package app.bluetooth.manage

import android.os.Handler

/**
 * 被动连接超时监视：一轮被动连接在时限内未完成认证时回调超时。
 */
class ElectricityUiState(
    private val mainHandler: Handler,
    private val connectionState: () -> ConnectionState,
    private val bookingId: () -> String,
) {
    private var pending: Runnable? = null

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
}
