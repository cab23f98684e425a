package app.lockstate

/** 锁状态变化的来源（见 LockStateFollower）。 */
enum class DistanceSource {
    /** 启动时从存储恢复的锁状态。 */
    RestoreFromDisk,

    /** 近场引擎之外经蓝牙完成的解锁/上锁（摇一摇的蓝牙通道）。 */
    ShakeBle,

    /** 摇一摇的网络通道（远控指令）。 */
    ShakeNet,
}
