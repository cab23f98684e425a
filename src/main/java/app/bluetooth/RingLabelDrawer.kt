/*
 * Prepares the paints, geometry and text metrics for a labelled ring gauge, then passes them with
 * labels, progress, icon size and halo values to a RingLabelBackdropDrawer. Stroke widths and
 * bounds are derived from value.a() and the area size in the same way as for the cached ring. The
 * centre point and inner radius are added here for placing the labels. A bold, centred text paint
 * is added too. Unlike the cached ring, the disabled track here is always a solid color and its
 * blurs depend only on the track width.
 */
package app.bluetooth

import app.ui.theme.GlassTokens
import app.ui.theme.MathUtils
import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface

class RingLabelDrawer(
    val enabled: Boolean,
    val palette: GlassTokens,
    val dark: Boolean,
    val baseColor: Long,
    val accentColor: Long,
    val textColor: Long,
    val labels: List<*>,
    val progress: u.d_2,
    val iconSize: Float,
    val haloRadius: Int,
    val haloColor: Float,
) : g4.b_2 {
    override fun d(receiver: Any?): Any? {
        val value = receiver as m0.d_2
        val baseStrokeWidth = value.a() * 14
        val arcStrokeWidth = value.a() * 10
        // This becomes the emboss offset of the drawer: 1.5 when enabled and 3.5 when disabled.
        val radius = if (enabled) 1.5f else 3.5f

        val h = baseStrokeWidth / 2f
        val bounds = RectF(
            h,
            h,
            o0.f_2.d(value.a.d()) - h,
            o0.f_2.b(value.a.d()) - h
        )

        // This is the radius of the track's centre line, measured from the area width only. A
        // 300-wide area with a 42 stroke gives 150 − 21 = 129. It matches the bounds only when the
        // area is square.
        val innerRadius = o0.f_2.d(value.a.d()) / 2f - h
        // The centre of the drawing area is the origin for the label positions.
        val centerX = o0.f_2.d(value.a.d()) / 2f
        val centerY = o0.f_2.b(value.a.d()) / 2f

        // The track color comes from the palette when enabled, and otherwise from one of two fixed
        // colors chosen by dark.
        val e = if (enabled) {
            palette.activeColor
        } else if (dark) {
            p0.M_2.d(4279704098L)
        } else {
            p0.M_2.d(4287931320L)
        }
        // No stroke cap is set, so this track keeps the default Paint cap rather than the round
        // ends of the arc paints.
        val bgPaint = Paint()
        bgPaint.color = p0.M_2.z(e)
        bgPaint.style = Paint.Style.STROKE
        bgPaint.strokeWidth = baseStrokeWidth.toFloat()
        bgPaint.isAntiAlias = true
        // The border color depends on enabled and dark. Disabled rings get a stronger fraction
        // (0.78 for dark, 0.85 for light) than enabled ones (0.1 or 0.06).
        val lightBorder = if (enabled) {
            p0.v_2.b(
                if (dark) {
                    0.1f
                } else {
                    0.06f
                }, p0.v_2.b
            )
        } else if (dark) {
            p0.v_2.b(
                0.78f,
                p0.M_2.d(4278651150L)
            )
        } else {
            p0.v_2.b(
                0.85f,
                p0.M_2.d(4285233805L)
            )
        }
        val borderPaint = Paint()
        borderPaint.color = p0.M_2.z(lightBorder)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = baseStrokeWidth.toFloat()
        // The blur is 0.55 of the track width in every state. With a 42 stroke that is 23.1.
        borderPaint.maskFilter = BlurMaskFilter(
            baseStrokeWidth * 0.55f,
            BlurMaskFilter.Blur.NORMAL
        )
        borderPaint.isAntiAlias = true
        // The shadow fraction is small when enabled (0.03 for dark, 0.08 for light), 0.32 for
        // disabled dark, and 0.75 of baseColor for disabled light.
        val darkBorder = if (enabled) {
            p0.v_2.b(
                if (dark) {
                    0.03f
                } else {
                    0.08f
                }, p0.v_2.e
            )
        } else if (dark) {
            p0.v_2.b(
                0.32f,
                p0.M_2.d(4283061608L)
            )
        } else {
            p0.v_2.b(0.75f, baseColor)
        }
        val shadowPaint = Paint()
        shadowPaint.color = p0.M_2.z(darkBorder)
        shadowPaint.style = Paint.Style.STROKE
        shadowPaint.strokeWidth = baseStrokeWidth.toFloat()
        // The blur is 0.45 of the track width, so 18.9 with a 42 stroke.
        shadowPaint.maskFilter = BlurMaskFilter(
            baseStrokeWidth * 0.45f,
            BlurMaskFilter.Blur.NORMAL
        )
        shadowPaint.isAntiAlias = true
        val labelTextPaint = Paint()
        labelTextPaint.isAntiAlias = true
        labelTextPaint.textAlign = Paint.Align.CENTER
        // The text size comes from 12 passed through V4.l.y and then value.g0.
        labelTextPaint.textSize = value.g0(V4.l.y(12))
        // The label color is textColor with a 0.6 fraction applied through p0.v_2.b.
        labelTextPaint.color = p0.M_2.z(p0.v_2.b(0.6f, textColor))
        labelTextPaint.typeface = Typeface.DEFAULT_BOLD
        // Paint.getFontMetrics returns a snapshot, so it must be read after textSize and typeface
        // are set. Otherwise the metrics passed on would not match the text paint.
        val fontMetrics = labelTextPaint.fontMetrics
        val glowPaint = Paint()
        glowPaint.color = p0.M_2.z(p0.v_2.b(0.32f, accentColor))
        glowPaint.style = Paint.Style.STROKE
        // The glow is 4 wider than the arc and blurred by 6, so it extends past the edges of the
        // arc.
        glowPaint.strokeWidth = arcStrokeWidth + 4f
        glowPaint.strokeCap = Paint.Cap.ROUND
        glowPaint.maskFilter = BlurMaskFilter(6f, BlurMaskFilter.Blur.NORMAL)
        glowPaint.isAntiAlias = true
        // Gradient stops: accent lightened by 20 %, accent, accent darkened to 75 %
        val mix = p0.v_2.h(accentColor)
        // Each channel moves 20 % toward 1, so 0.5 becomes 0.6. The clamp keeps it in 0..1.
        val saturatedRed = MathUtils.clamp(mix + (1f - mix) * 0.2f, 0f, 1f)
        val saturatedGreen = MathUtils.clamp(
            p0.v_2.g(accentColor) +
                (1f - p0.v_2.g(accentColor)) * 0.2f,
            0f, 1f
        )
        val saturatedBlue = MathUtils.clamp(
            p0.v_2.e(accentColor) +
                (1f - p0.v_2.e(accentColor)) * 0.2f,
            0f, 1f
        )
        val arcLightColor = p0.M_2.e(saturatedRed, saturatedGreen, saturatedBlue, null, 16)
        // Each channel is scaled by 0.75, so 0.5 becomes 0.375.
        val arcColorDark = p0.M_2.e(
            p0.v_2.h(accentColor) * 0.75f,
            p0.v_2.g(accentColor) * 0.75f,
            p0.v_2.e(accentColor) * 0.75f,
            null,
            16
        )
        val arcPaint = Paint()
        arcPaint.isAntiAlias = true
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeWidth = arcStrokeWidth.toFloat()
        arcPaint.strokeCap = Paint.Cap.ROUND
        // The gradient runs top to bottom over the area height, with stops at 0, 0.45 and 1.
        arcPaint.shader = LinearGradient(
            0f, 0f, 0f,
            o0.f_2.b(value.a.d()),
            intArrayOf(
                p0.M_2.z(arcLightColor),
                p0.M_2.z(accentColor),
                p0.M_2.z(arcColorDark)
            ),
            floatArrayOf(0f, 0.45f, 1f),
            Shader.TileMode.CLAMP
        )
        val highlightPaint = Paint()
        // The highlight is white with alpha 55 of 255.
        highlightPaint.color = Color.argb(55, 255, 255, 255)
        highlightPaint.style = Paint.Style.STROKE
        highlightPaint.strokeWidth = arcStrokeWidth * 0.55f
        highlightPaint.strokeCap = Paint.Cap.ROUND
        highlightPaint.maskFilter = BlurMaskFilter(5.5f, BlurMaskFilter.Blur.NORMAL)
        highlightPaint.isAntiAlias = true
        // Arguments are passed by position, so their order must match the constructor of
        // RingLabelBackdropDrawer. For example, radius goes in the emboss-offset slot, after
        // bgPaint and before borderPaint.
        val extended = RingLabelBackdropDrawer(
            enabled,
            dark,
            centerX,
            centerY,
            innerRadius,
            bgPaint,
            radius,
            borderPaint,
            shadowPaint,
            labels,
            progress,
            iconSize,
            bounds,
            glowPaint,
            arcPaint,
            highlightPaint,
            haloRadius,
            fontMetrics,
            labelTextPaint,
            haloColor
        )
        // The paints are built once per call of d and kept by the drawer for its draws.
        return value.b(m0.c_2(0, extended))
    }
}
