/*
 * Volatile, so a time written on one thread is seen by the others.
 */
package timing

/** 最近一次蓝牙链路处于已连接/已认证状态的时间（SystemClock.elapsedRealtime）。 */
object LinkClock {
    @Volatile
    @JvmField
    var lastConnectedAt: Long = 0L
}
