/*
 * Shares one cross-thread busy flag under two names. AtomicBoolean lets callers set and clear it
 * without locks.
 */
package app.widget

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 小组件蓝牙操作进行中标记，全进程只有这一个：MGWidget 收到解锁请求时置位，
 * WidgetUpdater.restoreWidgetUi 清除。
 */
object BluetoothActionGuard {
    @JvmField
    val isProcessing = AtomicBoolean(false)
}

/** MGWidget 用的名字，指向同一个标记。 */
object OperationGuard {
    @JvmStatic
    val isBusy: AtomicBoolean
        get() = BluetoothActionGuard.isProcessing
}
