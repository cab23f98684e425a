/*
 * Draws a 270° ring gauge onto a Compose DrawScope through the Android native canvas. It draws the
 * full track first, then two shifted copies of it for an embossed edge, and, when progress is
 * positive, the progress arc in three passes. Bounds, offset and every paint are fixed at
 * construction. Only progress is read on each call, so the arc length follows the State without
 * rebuilding any paints.
 */
package app.bluetooth

import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas

class RingBackdropDrawer(
    val progress: State<*>,
    val bounds: RectF,
    val trackPaint: Paint,
    val offset: Float,
    val shadowPaint: Paint,
    val shadowOffsetPaint: Paint,
    val glowPaint: Paint,
    val arcPaint: Paint,
    val highlightPaint: Paint,
) : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? {
        val value = receiver as DrawScope
        // Android measures angles clockwise from the positive x axis. Starting at 135° and
        // sweeping 270° leaves a 90° gap centred at the bottom.
        val startAngle = 135f
        val sweepAngle = 270f
        // The arc length scales the full sweep, so a progress of 0.5 gives 135°.
        val sweepAngle2 = (progress.value as Number).toFloat() * sweepAngle
        val canvas = value.drawContext.canvas
        canvas.nativeCanvas.drawArc(bounds, startAngle, sweepAngle, false, trackPaint)
        // Track drawn again shifted up-left and down-right for the embossed edge
        canvas.nativeCanvas.save()
        // Each translate sits between save and restore, so the shift applies only to that one arc.
        canvas.nativeCanvas.translate(-offset, -offset)
        canvas.nativeCanvas.drawArc(bounds, startAngle, sweepAngle, false, shadowPaint)
        canvas.nativeCanvas.restore()
        canvas.nativeCanvas.save()
        canvas.nativeCanvas.translate(offset, offset)
        canvas.nativeCanvas.drawArc(
            bounds, startAngle, sweepAngle, false, shadowOffsetPaint
        )
        canvas.nativeCanvas.restore()
        // Drawing order sets the layering: first a glow shifted 2 right and 2.5 down, then the
        // arc, then a highlight shifted 1.5 up and left on top.
        if ((progress.value as Number).toFloat() > 0f) {
            canvas.nativeCanvas.save()
            canvas.nativeCanvas.translate(2f, 2.5f)
            canvas.nativeCanvas.drawArc(
                bounds, startAngle, sweepAngle2, false, glowPaint
            )
            canvas.nativeCanvas.restore()
            canvas.nativeCanvas.drawArc(
                bounds, startAngle, sweepAngle2, false, arcPaint
            )
            canvas.nativeCanvas.save()
            canvas.nativeCanvas.translate(-1.5f, -1.5f)
            canvas.nativeCanvas.drawArc(
                bounds, startAngle, sweepAngle2, false, highlightPaint
            )
            canvas.nativeCanvas.restore()
        }
        return Unit
    }
}
