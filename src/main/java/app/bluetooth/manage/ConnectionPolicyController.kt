/*
 * Decides when a GATT transport to the vehicle exists: demand changes open or close it, while
 * timeouts and link events end attempts, and every path ends in teardown. Each attempt gets a new
 * generation, which sessions and timeout tasks carry, and any callback whose generation no longer
 * matches is ignored. NONE means no demand, ACTIVE a direct connection with a timeout, and PASSIVE
 * an autoConnect attempt. Side effects go through the injected functions.
 */
package app.bluetooth.manage

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler

/** 一轮连接（transport）与其代数；旧代数的事件一律忽略。 */
class ConnectionSession(val controller: ConnectionPolicyController, val generation: Int)

/** 连接尝试/协议建立超时：仍是当前代数时按当前策略判定本轮失败。 */
class ConnectionTimeoutTask(
    private val controller: ConnectionPolicyController,
    private val generation: Int,
) : Runnable {
    override fun run() {
        // A timeout posted for an earlier attempt does nothing once teardown or a new attempt has
        // bumped the generation.
        if (!controller.isCurrentGeneration(generation)) return
        // The policy at run time, not at posting time, picks the failure path and the log label.
        if (controller.policy == LockController.PASSIVE) {
            controller.onPassiveFailed(generation, "连接超时: phase=${controller.phase}")
        } else {
            controller.onActiveAttemptFailed(generation, "连接超时: phase=${controller.phase}")
        }
    }
}

/**
 * 连接策略控制器：按连接需求建立/拆除到车辆的 GATT 链路，管理连接阶段、代数与超时。
 * 除构造外的所有方法都在 [handler]（主线程）上执行。
 */
class ConnectionPolicyController(
    val handler: Handler,
    private val contextProvider: () -> Context,
    private val adapterProvider: () -> BluetoothAdapter?,
    private val bookingIdProvider: () -> String,
    private val keyTokenProvider: () -> String?,
    private val featureEnabledProvider: () -> Boolean,
    private val resolveVehicleDevice: (BluetoothAdapter) -> BluetoothDevice?,
    private val createNordicListener: (ConnectionSession) -> TransportListener,
    val publishConnectionState: (ConnectionState) -> Unit,
    private val publishServiceActive: (Boolean) -> Unit,
    private val clearCommandQueue: () -> Unit,
    private val stopRssiReading: () -> Unit,
    private val connectionStateProvider: () -> ConnectionState,
    @Suppress("UNUSED_PARAMETER") commandQueueProvider: () -> CommandQueue,
    val markBookingIdSent: () -> Unit,
    private val handlePhysicalLinkLost: () -> Unit,
    val onConnectionAttemptStarted: (Int) -> Unit,
    val onConnectionAttemptEnded: (Int) -> Unit,
    private val elapsedRealtime: () -> Long,
    val log: (String) -> Unit,
) {
    companion object {
        /** 主动连接从发起到 GATT 连上的时限。 */
        const val ACTIVE_CONNECT_TIMEOUT_MS = 10000L
    }

    @Volatile
    var phase: ConnectionPhase = ConnectionPhase.IDLE

    @Volatile
    var policy: LockController = LockController.NONE

    /**
     * Incremented by each startAttempt and by each teardown that closes a transport.
     */
    @Volatile
    var generation: Int = 0

    /** 当前链路；null 表示没有连接或尝试。 */
    @Volatile
    var transport: Transport? = null
        private set

    /**
     * Only activeAttemptTask is posted in this class; cancelTasks clears both.
     */
    var activeAttemptTask: Runnable? = null
    var attemptTimeoutTask: Runnable? = null

    /** 已连上、等待协议建立（认证）完成的代数。 */
    var pendingGeneration: Int? = null

    /** 已通知开始、尚未通知结束的连接尝试代数。 */
    var pendingReleaseId: Int? = null
    /**
     * Set by failAttempt and cleared only by reset.
     */
    var lastFailedGeneration: Int? = null
    private var attemptStartedAt = 0L

    fun isCurrentGeneration(g: Int): Boolean = g == generation

    /** active 为 true：有会话要求连接；false：没有会话再需要链路，断开。 */
    fun updateDemand(active: Boolean) {
        if (active) {
            // Republishes only on the change to ACTIVE; repeated demand while a transport is open
            // changes nothing.
            if (policy != LockController.ACTIVE) {
                policy = LockController.ACTIVE
                // 重新发布一次，让 policyState 带上新的需求
                publishConnectionState(connectionStateProvider())
            }
            if (transport == null) startAttempt()
        } else if (policy != LockController.NONE || transport != null) {
            // This branch also runs when only the policy is set, so releasing demand before any
            // transport exists still publishes DISCONNECTED.
            log("连接需求已释放，断开链路")
            teardown()
            policy = LockController.NONE
            publishConnectionState(ConnectionState.DISCONNECTED)
        }
    }

    private fun startAttempt() {
        val adapter = adapterProvider()
        // Checks run in order, so a disabled adapter is reported before a missing key; the feature
        // switch matters only for PASSIVE.
        val reason = when {
            adapter == null || !adapter.isEnabled -> "蓝牙不可用"
            keyTokenProvider().isNullOrBlank() -> "不存在蓝牙钥匙"
            policy == LockController.PASSIVE && !featureEnabledProvider() -> "未开启蓝牙钥匙功能"
            else -> null
        }
        // A null reason implies a non-null adapter, so the !! cannot throw.
        val device = if (reason == null) resolveVehicleDevice(adapter!!) else null
        if (device == null) {
            log("无法发起连接: ${reason ?: "钥匙中没有有效的车辆蓝牙地址"}")
            // Dropping to NONE lets the next updateDemand(true) start over.
            policy = LockController.NONE
            publishConnectionState(ConnectionState.DISCONNECTED)
            return
        }
        // Pre-increment: with generation 4, the new attempt, its session and its timeout all carry
        // 5.
        val g = ++generation
        attemptStartedAt = elapsedRealtime()
        log("发起连接: device=${device.address} bookingId=${bookingIdProvider()} policy=$policy generation=$g")
        // The listener gets a session bound to this generation, so its events can be checked
        // against the current one.
        val t = Transport(contextProvider(), device, createNordicListener(ConnectionSession(this, g)))
        transport = t
        publishServiceActive(true)
        // Only ACTIVE gets the 10 s timeout; PASSIVE relies on autoConnect and has no deadline
        // here.
        if (policy == LockController.ACTIVE) {
            val timeout = ConnectionTimeoutTask(this, g)
            activeAttemptTask = timeout
            handler.postDelayed(timeout, ACTIVE_CONNECT_TIMEOUT_MS)
        }
        t.open(autoConnect = policy == LockController.PASSIVE)
    }

    /** 取消连接尝试超时与协议建立超时。 */
    fun cancelTasks() {
        activeAttemptTask?.let { handler.removeCallbacks(it) }
        activeAttemptTask = null
        attemptTimeoutTask?.let { handler.removeCallbacks(it) }
        attemptTimeoutTask = null
    }

    /** 被动连接进入连接/已连上时升级为主动连接。 */
    fun retryPassiveToActive(g: Int, reason: String) {
        // Changes only the policy; the open transport keeps running and no timeout is posted.
        if (!isCurrentGeneration(g) || policy != LockController.PASSIVE) return
        log("PASSIVE -> ACTIVE: $reason generation=$g")
        policy = LockController.ACTIVE
    }

    fun onPassiveFailed(g: Int, reason: String) = failAttempt(g, "PASSIVE", reason)

    fun onActiveAttemptFailed(g: Int, reason: String) = failAttempt(g, "ACTIVE", reason)

    /**
     * Stale generations are ignored; the elapsed time in the log counts from the last
     * startAttempt.
     */
    private fun failAttempt(g: Int, mode: String, reason: String) {
        if (!isCurrentGeneration(g)) return
        log("$mode 连接失败: $reason generation=$g 用时=${elapsedRealtime() - attemptStartedAt}ms")
        lastFailedGeneration = g
        teardown()
        policy = LockController.NONE
        publishConnectionState(ConnectionState.DISCONNECTED)
    }

    /** GATT 断开：认证完成前断开算本轮失败，之后为链路丢失。 */
    fun onLinkLost(g: Int, status: Int) {
        if (!isCurrentGeneration(g)) return
        // Any drop before AUTHENTICATED, including during authentication, is reported as a failed
        // attempt under the current policy name.
        if (phase != ConnectionPhase.AUTHENTICATED) {
            failAttempt(g, policy.name, "GATT 断开 status=$status phase=$phase")
            return
        }
        log("链路丢失: status=$status generation=$g")
        // Called before teardown, while the transport and command queue still exist.
        handlePhysicalLinkLost()
        teardown()
        policy = LockController.NONE
        publishConnectionState(ConnectionState.DISCONNECTED)
    }

    /** 认证失败后拆掉当前链路；仍有连接需求时重新发起一轮。 */
    fun restartAttempt(reason: String) {
        // Keeps the policy, so ACTIVE or PASSIVE demand starts a fresh attempt; with NONE the link
        // stays down.
        log("重置连接: $reason")
        teardown()
        publishConnectionState(ConnectionState.DISCONNECTED)
        if (policy != LockController.NONE) startAttempt()
    }

    /** 回到无连接、无需求的初始状态。 */
    fun reset() {
        teardown()
        policy = LockController.NONE
        lastFailedGeneration = null
    }

    /**
     * Shared exit path: tasks are cancelled and a pending attempt is reported ended exactly once.
     * TEARING_DOWN is published before the transport is dropped, and RSSI reads and the command
     * queue stop before close. The phase returns to IDLE even when no transport existed.
     */
    private fun teardown() {
        cancelTasks()
        pendingReleaseId?.let { onConnectionAttemptEnded(it) }
        pendingReleaseId = null
        pendingGeneration = null
        val t = transport
        if (t != null) {
            phase = ConnectionPhase.TEARING_DOWN
            publishConnectionState(connectionStateProvider())
            transport = null
            // 旧链路迟到的回调因代数不符而被忽略
            generation++
            stopRssiReading()
            clearCommandQueue()
            t.close()
            publishServiceActive(false)
        }
        phase = ConnectionPhase.IDLE
    }
}
