/*
 * Draws one frame of a radial selector onto the native canvas. It draws an optional raised disc,
 * then the unselected labels around the ring, then an arc centred on the animated progress angle.
 * The object is a function invoked with the DrawScope. It reads progress.value on every call, so
 * the arc follows whatever animation drives that Animatable.
 */
package app.bluetooth

import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import kotlin.math.cos
import kotlin.math.sin

/**
 * All geometry and paints are fixed at construction. Only progress can change between draws.
 */
internal class RadialMenuPainter(
    private val shadowVisible: Boolean,
    private val enabled: Boolean,
    private val centerX: Float,
    private val centerY: Float,
    private val radius: Float,
    private val circlePaint: Paint,
    private val shadowOffset: Float,
    private val shadowPaint: Paint,
    private val highlightPaint: Paint,
    private val labels: List<String>,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val sweepAngle: Float,
    private val arcBounds: RectF,
    private val trackPaint: Paint,
    private val progressPaint: Paint,
    private val progressShadowPaint: Paint,
    private val selectedIndex: Int,
    private val fontMetrics: Paint.FontMetrics,
    private val textPaint: Paint,
    private val angleStep: Float,
) : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        // Any argument other than a DrawScope makes this cast throw ClassCastException.
        val context = o as DrawScope
        val c = context.drawContext.canvas.nativeCanvas
        // The disc is drawn as a base circle, a shadow copy shifted up-left and a highlight copy
        // shifted down-right.
        if (shadowVisible || !enabled) {
            c.drawCircle(centerX, centerY, radius, circlePaint)
            // Each save/restore pair undoes its translate, so later drawing uses unshifted
            // coordinates.
            c.save()
            c.translate(-shadowOffset, -shadowOffset)
            c.drawCircle(centerX, centerY, radius, shadowPaint)
            c.restore()
            c.save()
            c.translate(shadowOffset, shadowOffset)
            c.drawCircle(centerX, centerY, radius, highlightPaint)
            c.restore()
        }
        labels.forEachIndexed { labelIndex, label ->
            if (labelIndex != selectedIndex) {
                // Starting at -90° puts label 0 at the top, and steps run clockwise on screen
                // because y grows downward. With angleStep 90, label 1 sits at 0°, to the right.
                val a =
                    Math.toRadians(
                        (-90f + labelIndex * angleStep).toDouble(),
                    )
                val tx = centerX + radius * cos(a).toFloat()
                val ty = centerY + radius * sin(a).toFloat()
                // ascent is negative and descent positive, so subtracting half their sum lowers
                // the baseline to centre the glyphs vertically on the ring point.
                c.drawText(label, tx, ty - (fontMetrics.ascent + fontMetrics.descent) / 2f, textPaint)
            }
        }
        val rotation = progress.value
        // With rotation -90 and sweepAngle 40, the arc runs from -110° to -70°.
        val startAngle = rotation - sweepAngle / 2f
        c.save()
        // The order matters: the track is drawn shifted down-right first, the progress arc lies on
        // top of it, and the shadow paint goes last, shifted up-left.
        c.translate(2f, 2.5f)
        c.drawArc(arcBounds, startAngle, sweepAngle, false, trackPaint)
        c.restore()
        c.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint)
        c.save()
        c.translate(-1.5f, -1.5f)
        c.drawArc(arcBounds, startAngle, sweepAngle, false, progressShadowPaint)
        c.restore()
        // Unit is returned only to satisfy the (Any?) -> Any signature.
        return Unit
    }
}
