/*
 * A FlowCollector with two behaviours chosen by kind. Kind 0 ignores the emitted value: it reads
 * the current log generation and two filter states, filters the log buffer on Dispatchers.Default,
 * and forwards Pair(generation, snapshot) to a downstream collector. Any other kind treats the
 * value as pull progress and fires a long-press haptic only on the first emission that reaches
 * 1.0, and only while not loading and the extra flag is false. The constructor stores target as
 * downstream.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.logs.ui

import app.control.VehicleUiState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import logging.AppLogger
import logging.LogBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * 复合 Flow 收集器
 */
class CombinedFlowCollector : FlowCollector<Any?> {
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val extra: Any?
    @JvmField val downstream: Any?

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // 在后台读取日志快照，并附带当前清空代数
                val collector = downstream as FlowCollector<Any?>
                // The generation is read before filtering starts, so a clear made while filtering
                // runs leaves the pair tagged with the older generation.
                val generation = AppLogger.generation.get()
                val primaryFilter = (first as MutableState<String?>).value
                val secondaryFilter = (second as MutableState<String?>).value
                val snapshot = withContext(
                    Dispatchers.Default,
                    { filterLogs(extra as LogBuffer, primaryFilter as String, secondaryFilter) }
                )
                collector.emit(Pair(generation, snapshot))
            }
            else -> {
                // 下拉进度首次到达阈值时触发震动反馈
                val progress = (value as Number).toFloat()
                val thresholdReached = first as MutableState<Boolean>
                val reached = progress >= 1.0f
                // Example: progress moving from 0.8 to 1.2 sets reached true while the stored flag
                // is false, so it vibrates once. A following 1.3 finds the flag already true and
                // stays silent. Dropping to 0.5 clears the flag, so the next crossing vibrates
                // again.
                if (reached && !thresholdReached.value &&
                    !(second as MutableState<VehicleUiState>).value.isLoading &&
                    !(extra as MutableState<Boolean>).value
                ) {
                    (downstream as HapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
                }
                // The flag is written on every emission, whether or not feedback fired.
                thresholdReached.value = reached
            }
        }
    }

    constructor(
        target: Any?,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        extra: Any?,
        kind: Int
    ) {
        this.kind = kind
        downstream = target
        first = firstState
        second = secondState
        this.extra = extra
    }
}
