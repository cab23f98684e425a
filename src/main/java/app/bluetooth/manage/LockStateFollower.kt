/*
 * Brings the proximity controller's lock status and distance decision engine in line with lock
 * changes that come from a shake action, and only logs changes from other sources.
 */
package app.bluetooth.manage

import app.distance.DistanceBucket
import app.lockstate.DistanceSource

/**
 * 锁状态跟随器：锁状态变化后按来源对齐内部判定状态。
 */
internal class LockStateFollower(
    private val controller: ProximityController
) {

    /**
     * 锁状态跟随：摇一摇（BLE/网络）来源时，锁定则把引擎置为 FAR，解锁则重置引擎，
     * 并清空 RSSI 管道；其他来源只记录日志。
     *
     * @param isLocked 新锁状态
     * @param source 状态变更来源
     */
    fun onLockStateChanged(isLocked: Boolean, source: DistanceSource) {
        // 从磁盘恢复的锁状态直接忽略
        if (source == DistanceSource.RestoreFromDisk) {
            return
        }
        // 仅摇一摇来源需要对齐内部状态
        if (source == DistanceSource.ShakeBle || source == DistanceSource.ShakeNet) {
            val engine = controller.lockStatus
            // Lock status and decision engine are written together under stateLock, so a reader
            // that takes that lock sees both updated or neither; a lock sets the engine to FAR
            // with count 2, and an unlock resets it.
            synchronized(controller.stateLock) {
                engine.state = if (isLocked) UnlockAction.LOCK else UnlockAction.UNLOCK
                engine.time = System.currentTimeMillis()
                if (isLocked) {
                    controller.decisionHandler.engine.apply {
                        this.state = DistanceBucket.FAR
                        this.count = 2
                        this.lastTime = Long.MIN_VALUE
                    }
                } else {
                    controller.decisionHandler.engine.reset()
                }
            }
            // The change time, retry count and RSSI samples are reset outside the lock, so the
            // next decision starts from an empty, not-ready pipeline.
            controller.lastStateChangeTime = System.currentTimeMillis()
            controller.decisionHandler.retryCount = 0
            controller.decisionHandler.rssiPipeline.apply {
                samples.clear()
                ready = false
            }
            ProximityController.log("摇一摇后引擎对齐: newState=$isLocked source=$source")
        } else {
            ProximityController.log("锁状态跟随: $isLocked (来源=$source)")
        }
    }

}
