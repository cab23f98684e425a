/*
 * Follows one gesture from first touch to release and reports the segment under the finger through
 * the callback held in selectedState, with a haptic tick each time. The first down always reports
 * its segment. Each later move reports only when the segment differs from the last one. The loop
 * ends when the first change is lifted or no change is present.
 */
package app.bluetooth

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal class SegmentPointerCollector(
    private val data: AwaitPointerEventScope,
    private val haptics: HapticFeedback,
    private val centerX: Float,
    private val centerY: Float,
    private val innerRadius: Float,
    private val segmentCount: Int,
    private val selectedState: MutableState<(Int) -> Unit>,
) {
    /**
     * Runs with the gesture's AwaitPointerEventScope as receiver, so all awaiting goes through
     * that scope.
     */
    suspend fun AwaitPointerEventScope.collect() {
        // requireUnconsumed = false makes a down count even if another handler already consumed
        // it.
        val down = awaitFirstDown(requireUnconsumed = false).position
        var s = PointerGestureHandler.segmentAt(centerX, centerY, innerRadius, segmentCount, down.x, down.y)
        if (s >= 0) {
            haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            // selectedState.value is read at each call, so the latest stored callback receives the
            // index.
            selectedState.value(s)
        }
        while (true) {
            val event = awaitPointerEvent()
            // Only the first pointer is tracked, and any other fingers are ignored.
            val change = event.changes.firstOrNull() ?: break
            if (!change.pressed) break
            val pos = change.position
            val ns = PointerGestureHandler.segmentAt(centerX, centerY, innerRadius, segmentCount, pos.x, pos.y)
            if (ns >= 0 && ns != s) {
                haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                selectedState.value(ns)
                s = ns
            }
            // Each move is consumed so other pointer handlers do not act on it.
            change.consume()
        }
    }
}
