/*
 * Ties one VehicleBleController session to the proximity engine. start registers the event
 * listener, acquires a session and connects. Link events then feed both the engine and the
 * ProximityEventListener, and failures re-post connect on a main-thread handler. The session field
 * also acts as the running flag: stop clears it, and that ends any pending or later reconnect.
 * Lock actions the engine asked for report back through onActionResult; successful commands it did
 * not ask for reach it through the follower.
 */
package ble

import android.os.Handler
import android.os.Looper
import app.bluetooth.manage.ActionResult
import app.bluetooth.manage.BluetoothDevice2
import app.bluetooth.manage.BluetoothEventListener
import app.bluetooth.manage.ConnectionState
import app.bluetooth.manage.LockStateFollower
import app.bluetooth.manage.ProximityController
import app.bluetooth.manage.UnlockAction
import app.bluetooth.manage.VehicleBleController
import app.lockstate.DistanceSource
import com.my.mg.subsystem.bluetooth.ProximityEventListener
import logging.AppLogger

/**
 * 近场管理器（ProximityService.bluetoothManager）：服务运行期间保持一条到车辆的数字钥匙链路，
 * 把链路上的 RSSI 交给近场引擎 [engine]，引擎的解锁/上锁要求和链路、门锁状态交给 [listener]。
 * 连接失败或链路丢失后每 [RECONNECT_DELAY_MS] 重连一次，直到 [stop]。
 */
class BluetoothManagerHolder(
    private val controller: VehicleBleController,
    private val listener: ProximityEventListener,
) {
    /**
     * The engine works in UnlockAction values; the listener gets true only for UNLOCK, so LOCK
     * arrives as false.
     */
    val engine = ProximityController { action -> listener.onProximityAction(action == UnlockAction.UNLOCK) }
    /**
     * Shares the same engine, so lock changes made outside the engine (shake over Bluetooth or
     * network) update the state the engine acts on.
     */
    private val follower = LockStateFollower(engine)
    /**
     * Bound to the main looper, so every reconnect attempt runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var session: BluetoothDevice2? = null
    private var callbackId: String? = null
    private val reconnect = Runnable { connect() }

    private val events = object : BluetoothEventListener {
        override fun onAuthenticationSuccess() {
            // 先问清车辆当前的锁状态，引擎据此判断要不要动作
            controller.queryLockStatus()
        }

        override fun onPhysicalLinkLost() {
            engine.onLinkLost()
            scheduleReconnect()
        }

        override fun onConnectionStateChanged(state: ConnectionState) {
            // A disconnect clears the engine's link view even without onPhysicalLinkLost. Only the
            // physical-loss callback and connect failures schedule a reconnect.
            if (state == ConnectionState.DISCONNECTED) engine.onLinkLost()
            listener.onLinkStateChanged(state)
        }

        override fun onRssiRead(rssi: Int) = engine.onRssi(rssi)

        override fun onLockStatusResult(isLocked: Boolean) {
            engine.onLockStatus(isLocked)
            listener.onVehicleLockChanged(isLocked)
        }

        override fun onUnlockResult(result: ActionResult) = onCommandResult(UnlockAction.UNLOCK, result)

        override fun onLockResult(result: ActionResult) = onCommandResult(UnlockAction.LOCK, result)
    }

    fun start() {
        // Repeated start calls are ignored while a session is held, so the callback is never
        // registered twice.
        if (session != null) return
        callbackId = controller.addCallback(events)
        session = controller.acquireSession("proximity")
        connect()
    }

    fun stop() {
        // The pending reconnect is removed first and the session nulled last. Because connect and
        // scheduleReconnect both return early once session is null, a late link-loss event cannot
        // start connecting again.
        handler.removeCallbacks(reconnect)
        callbackId?.let { controller.removeCallback(it) }
        callbackId = null
        session?.close()
        session = null
    }

    /** 已知的车辆锁状态；null 为尚不知道。 */
    fun isLocked(): Boolean? = engine.lockStatus.state?.let { it == UnlockAction.LOCK }

    /** 引擎要求的动作的结果。 */
    fun onActionResult(unlock: Boolean, success: Boolean) =
        engine.onActionResult(if (unlock) UnlockAction.UNLOCK else UnlockAction.LOCK, success)

    /** 引擎之外（摇一摇）改变了锁状态。 */
    fun onLockStateChanged(isLocked: Boolean, source: DistanceSource) = follower.onLockStateChanged(isLocked, source)

    private fun connect() {
        val s = session ?: return
        s.connect { ok ->
            AppLogger.log(TAG, "数字钥匙链路${if (ok) "已就绪" else "连接失败，稍后重试"}")
            // Only failures reschedule; a working link is kept until onPhysicalLinkLost triggers
            // the next attempt.
            if (!ok) scheduleReconnect()
        }
    }

    private fun scheduleReconnect() {
        if (session == null) return
        // Removing before posting keeps at most one reconnect queued. A connect failure and a link
        // loss arriving together still retry once, 5000 ms later.
        handler.removeCallbacks(reconnect)
        handler.postDelayed(reconnect, RECONNECT_DELAY_MS)
    }

    private fun onCommandResult(action: UnlockAction, result: ActionResult) {
        // Failed or unanswered commands change nothing; only ActionResult.Success updates the
        // engine or the listener.
        if (result != ActionResult.Success) return
        // 引擎自己要求的动作由 onActionResult 记账；其余经蓝牙的成功（摇一摇）让引擎跟随
        if (engine.pendingAction != action) onLockStateChanged(action == UnlockAction.LOCK, DistanceSource.ShakeBle)
        // Every successful command reports its lock state to the listener, whether or not the
        // engine asked for it; e.g. a successful LOCK reports true.
        listener.onVehicleLockChanged(action == UnlockAction.LOCK)
    }

    private companion object {
        const val TAG = "ProximityManager"
        const val RECONNECT_DELAY_MS = 5000L
    }
}
