package app.bluetooth.manage

import app.distance.DistanceBucket
import logging.AppLogger

/** 近场引擎要求的动作，也是它记录的车辆锁状态。 */
enum class UnlockAction {
    LOCK,
    UNLOCK,
}

/**
 * 近场引擎：把已认证链路上的 RSSI 读数取最近 [WINDOW] 个的平均值，分成 NEAR / MIDDLE / FAR；
 * 同一距离连续 [CONFIRM_COUNT] 次即确认。确认为 NEAR 且车辆未解锁时要求解锁，确认为 FAR 且车辆已解锁时
 * 要求上锁（经 [onDecision]）。一次要求的结果经 [onActionResult] 回来；失败时同一距离再确认一次会重试，
 * 最多 [MAX_RETRIES] 次。
 */
class ProximityController(private val onDecision: (UnlockAction) -> Unit) {

    class LockStatus {
        /** 已知的车辆锁状态；null 为尚不知道。 */
        @Volatile
        var state: UnlockAction? = null

        @Volatile
        var time: Long = 0L
    }

    class DistanceEngine {
        /** 最近确认中的距离及其连续次数。 */
        var state: DistanceBucket? = null
        var count: Int = 0

        /** 最近一次确认距离的时间。 */
        var lastTime: Long = 0L

        fun reset() {
            state = null
            count = 0
            lastTime = 0L
        }
    }

    class RssiPipeline {
        val samples = ArrayDeque<Int>()

        /** 窗口已满，平均值可用。 */
        var ready: Boolean = false
    }

    class DecisionHandler {
        val engine = DistanceEngine()
        var retryCount: Int = 0
        val rssiPipeline = RssiPipeline()
    }

    val lockStatus = LockStatus()
    val stateLock = Any()
    val decisionHandler = DecisionHandler()

    @Volatile
    var lastStateChangeTime: Long = 0L

    /** 平均 RSSI 不低于它为 NEAR（dBm）。 */
    @Volatile
    var unlockThreshold: Float = -87f

    /** 平均 RSSI 不高于它为 FAR（dBm）。 */
    @Volatile
    var lockThreshold: Float = -90f

    /** 关闭时只跟踪距离，不要求动作。 */
    @Volatile
    var enabled: Boolean = true

    /** 已要求、尚无结果的动作。 */
    @Volatile
    var pendingAction: UnlockAction? = null
        private set

    fun onRssi(rssi: Int) {
        val action = synchronized(stateLock) { evaluate(rssi) } ?: return
        log("近场判定: $action (解锁阈值=$unlockThreshold 上锁阈值=$lockThreshold)")
        onDecision(action)
    }

    private fun evaluate(rssi: Int): UnlockAction? {
        // 有效范围 -127..0 dBm
        if (rssi !in -127..0) return null
        val pipeline = decisionHandler.rssiPipeline
        pipeline.samples.addLast(rssi)
        while (pipeline.samples.size > WINDOW) pipeline.samples.removeFirst()
        pipeline.ready = pipeline.samples.size >= WINDOW
        if (!pipeline.ready) return null
        val average = pipeline.samples.average()
        val bucket = when {
            average >= unlockThreshold -> DistanceBucket.NEAR
            average <= lockThreshold -> DistanceBucket.FAR
            else -> DistanceBucket.MIDDLE
        }
        val engine = decisionHandler.engine
        if (engine.state == bucket) engine.count++ else {
            engine.state = bucket
            engine.count = 1
        }
        // 只在刚确认时判定一次，之后同一距离的读数不再重复要求
        if (engine.count != CONFIRM_COUNT) return null
        engine.lastTime = System.currentTimeMillis()
        if (!enabled || pendingAction != null) return null
        val action = when (bucket) {
            DistanceBucket.NEAR -> if (lockStatus.state != UnlockAction.UNLOCK) UnlockAction.UNLOCK else null
            DistanceBucket.FAR -> if (lockStatus.state == UnlockAction.UNLOCK) UnlockAction.LOCK else null
            DistanceBucket.MIDDLE -> null
        }
        pendingAction = action
        return action
    }

    /** 本引擎要求的动作有了结果。 */
    fun onActionResult(action: UnlockAction, success: Boolean) {
        synchronized(stateLock) {
            if (pendingAction == action) pendingAction = null
            if (success) {
                setLockState(action)
                decisionHandler.retryCount = 0
            } else if (++decisionHandler.retryCount < MAX_RETRIES) {
                // 下一次同一距离的读数再确认一次
                decisionHandler.engine.count = CONFIRM_COUNT - 1
            }
        }
        log("近场动作结果: $action success=$success retry=${decisionHandler.retryCount}")
    }

    /** 从车辆得知的锁状态（查询结果）。 */
    fun onLockStatus(isLocked: Boolean) {
        synchronized(stateLock) { setLockState(if (isLocked) UnlockAction.LOCK else UnlockAction.UNLOCK) }
    }

    private fun setLockState(state: UnlockAction) {
        val now = System.currentTimeMillis()
        lockStatus.state = state
        lockStatus.time = now
        lastStateChangeTime = now
    }

    /** 链路断开：旧读数作废，重新连上后从头积累。 */
    fun onLinkLost() {
        synchronized(stateLock) {
            decisionHandler.rssiPipeline.samples.clear()
            decisionHandler.rssiPipeline.ready = false
            decisionHandler.engine.reset()
            pendingAction = null
        }
    }

    companion object {
        const val WINDOW = 5
        const val CONFIRM_COUNT = 2
        const val MAX_RETRIES = 3

        @JvmStatic
        fun log(message: String) {
            AppLogger.log("ProximityEngine", message)
        }
    }
}
