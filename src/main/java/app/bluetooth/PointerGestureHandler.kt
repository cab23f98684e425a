/*
 * Turns touch gestures on a circular control into segment selections. handle runs a loop that
 * hands each gesture to a new SegmentPointerCollector centred on the input area, and segmentAt
 * maps a point to a segment index from its angle around that centre.
 */
package app.bluetooth

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PointerGestureHandler(
    private val pointerData: PointerInputScope,
    private val haptics: HapticFeedback,
    private val innerRadius: Float,
    private val segmentCount: Int,
    private val selectedState: MutableState<(Int) -> Unit>,
) {
    suspend fun handle() {
        // The size is read once, so every gesture in this loop uses the centre from when handle
        // started.
        val size = pointerData.size
        pointerData.awaitEachGesture {
            SegmentPointerCollector(
                this,
                haptics,
                size.width / 2f,
                size.height / 2f,
                innerRadius,
                segmentCount,
                selectedState,
            ).run { collect() }
        }
    }
    /**
     * With segmentAngle 90 and segmentCount 4, a point straight right gives 0+90+360+45 = 495,
     * then % 360 = 135 and /90 = 1, while a point straight above gives -90+495 = 405 → 45 → 0. The
     * +360 keeps the sum positive before %, and the half-segment shift centres segment 0 on the
     * top.
     */
    companion object {
        // Index of the segment under the point, with segment 0 centred at the top.
        fun segmentAt(
            centerX: Float,
            centerY: Float,
            segmentAngle: Float,
            segmentCount: Int,
            x: Float,
            y: Float,
        ): Int = (
            (
                Math.toDegrees(Math.atan2((y - centerY).toDouble(), (x - centerX).toDouble())).toFloat() +
                    90f + 360f + segmentAngle / 2f
            ) % 360f / segmentAngle
        ).toInt() % segmentCount
    }
}
