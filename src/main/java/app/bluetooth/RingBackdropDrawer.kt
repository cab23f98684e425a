package app.bluetooth

import W.V0_2
import android.graphics.Paint
import android.graphics.RectF

class RingBackdropDrawer(
    val progress: V0_2<*>,
    val bounds: RectF,
    val trackPaint: Paint,
    val offset: Float,
    val shadowPaint: Paint,
    val shadowOffsetPaint: Paint,
    val glowPaint: Paint,
    val arcPaint: Paint,
    val highlightPaint: Paint,
) : g4.b_2 {
    override fun d(receiver: Any?): Any? {
        val value = receiver as r0.d_2
        val startAngle = 135f
        val sweepAngle = 270f
        // Progress maps onto the 270° sweep, so 0.5 gives 135°. The value is not clamped here.
        val sweepAngle2 = (progress.value as Number).toFloat() * sweepAngle
        val canvas = value.I().c()
        // Drawing order matters: the track and its two embossed copies come first, then the glow,
        // arc and highlight, so the arc stays on top.
        p0.e_2.a(canvas).drawArc(bounds, startAngle, sweepAngle, false, trackPaint)
        // Track drawn again shifted up-left and down-right for the embossed edge
        p0.e_2.a(canvas).save()
        p0.e_2.a(canvas).translate(-offset, -offset)
        p0.e_2.a(canvas).drawArc(bounds, startAngle, sweepAngle, false, shadowPaint)
        p0.e_2.a(canvas).restore()
        p0.e_2.a(canvas).save()
        p0.e_2.a(canvas).translate(offset, offset)
        p0.e_2.a(canvas).drawArc(
            bounds, startAngle, sweepAngle, false, shadowOffsetPaint
        )
        p0.e_2.a(canvas).restore()
        // At zero progress the arc layers are skipped, because round caps would otherwise still
        // draw a dot.
        if ((progress.value as Number).toFloat() > 0f) {
            p0.e_2.a(canvas).save()
            // The glow is shifted down and to the right, so it reads as a shadow under the arc.
            p0.e_2.a(canvas).translate(2f, 2.5f)
            p0.e_2.a(canvas).drawArc(
                bounds, startAngle, sweepAngle2, false, glowPaint
            )
            p0.e_2.a(canvas).restore()
            p0.e_2.a(canvas).drawArc(
                bounds, startAngle, sweepAngle2, false, arcPaint
            )
            p0.e_2.a(canvas).save()
            // The highlight is shifted up and to the left, opposite to the glow.
            p0.e_2.a(canvas).translate(-1.5f, -1.5f)
            p0.e_2.a(canvas).drawArc(
                bounds, startAngle, sweepAngle2, false, highlightPaint
            )
            p0.e_2.a(canvas).restore()
        }
        return Unit
    }
}
