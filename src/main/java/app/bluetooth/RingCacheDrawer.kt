/*
 * Builds all the paints for the ring gauge from the enabled and dark flags, the palette and two
 * colors, then wraps them in a RingBackdropDrawer that draws them. Sizes come from value.a() and
 * from the drawing area read through value.a.d(). A disabled ring in dark mode swaps its solid
 * track for a diagonal gradient and switches its blur radii to a thinner base. Nothing is cached
 * between calls of d. The returned drawer reads only progress when it runs.
 */
package app.bluetooth

import W.V0_2
import app.ui.theme.GlassTokens
import app.ui.theme.MathUtils
import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

class RingCacheDrawer(
    val enabled: Boolean,
    val dark: Boolean,
    val palette: GlassTokens,
    val baseColor: Long,
    val accentColor: Long,
    val progress: V0_2<*>,
) : g4.b_2 {
    override fun d(receiver: Any?): Any? {
        val value = receiver as m0.d_2
        // Both stroke widths scale with value.a(). If it returns 3, the track is 42 wide and the
        // arc 30.
        val baseStrokeWidth = value.a() * 14
        val arcStrokeWidth = value.a() * 10
        // The bounds are inset by half the track stroke so the stroke stays inside the area. For a
        // 300-wide area and a 42 stroke, x runs from 21 to 279.
        val h = baseStrokeWidth / 2f
        val bounds = RectF(
            h,
            h,
            o0.f_2.d(value.a.d()) - h,
            o0.f_2.b(value.a.d()) - h
        )
        // This becomes the emboss offset of the drawer: 1.5 when enabled and 3.5 when disabled, so
        // a disabled ring looks more deeply pressed.
        val radius = if (enabled) 1.5f else 3.5f
        // Only a disabled ring in dark mode gets the gradient track
        val accentThickness2 = if (enabled || !dark) 0f else value.a() * 3
        val baseRingColor = if (enabled) {
            palette.activeColor
        } else if (dark) {
            p0.M_2.d(4279704098L)
        } else {
            p0.M_2.d(4287931320L)
        }
        val baseRingPaint = Paint()
        // In the gradient case the track runs diagonally from the top-left to the bottom-right
        // corner between two fixed colors. Otherwise it uses the solid color chosen above.
        if (accentThickness2 > 0f) {
            val width2 = o0.f_2.d(value.a.d())
            val height = o0.f_2.b(value.a.d())
            val color = p0.M_2.z(p0.M_2.d(4279308821L))
            val color2 = p0.M_2.z(p0.M_2.d(4280032547L))
            baseRingPaint.shader = LinearGradient(
                0f, 0f, width2, height,
                intArrayOf(color, color2), null, Shader.TileMode.CLAMP
            )
        } else {
            baseRingPaint.color = p0.M_2.z(baseRingColor)
        }
        baseRingPaint.style = Paint.Style.STROKE
        baseRingPaint.strokeWidth = baseStrokeWidth.toFloat()
        baseRingPaint.strokeCap = Paint.Cap.ROUND
        baseRingPaint.isAntiAlias = true
        val baseHighlightColor = when {
            enabled -> p0.v_2.b(if (dark) 0.1f else 0.06f, p0.v_2.b)
            dark -> p0.v_2.b(0.96f, p0.v_2.b)
            else -> p0.v_2.b(0.85f, p0.M_2.d(4285233805L))
        }
        val baseHighlightPaint = Paint()
        baseHighlightPaint.color = p0.M_2.z(baseHighlightColor)
        baseHighlightPaint.style = Paint.Style.STROKE
        baseHighlightPaint.strokeWidth = baseStrokeWidth.toFloat()
        baseHighlightPaint.strokeCap = Paint.Cap.ROUND
        // With value.a() at 3, the gradient case blurs by 9 × 1.6 = 14.4, and the other cases blur
        // by 42 × 0.55 = 23.1.
        baseHighlightPaint.maskFilter = BlurMaskFilter(
            if (accentThickness2 > 0f) accentThickness2 * 1.6f else baseStrokeWidth * 0.55f,
            BlurMaskFilter.Blur.NORMAL
        )
        baseHighlightPaint.isAntiAlias = true
        val baseShadowAlpha = when {
            enabled -> p0.v_2.b(if (dark) 0.03f else 0.08f, p0.v_2.e)
            dark -> p0.v_2.b(0.08f, p0.v_2.e)
            else -> p0.v_2.b(0.75f, baseColor)
        }
        val baseShadowPaint = Paint()
        baseShadowPaint.color = p0.M_2.z(baseShadowAlpha)
        baseShadowPaint.style = Paint.Style.STROKE
        baseShadowPaint.strokeWidth = baseStrokeWidth.toFloat()
        baseShadowPaint.strokeCap = Paint.Cap.ROUND
        // With the same scale, the blur is 9 × 1.2 = 10.8 in the gradient case and 42 × 0.45 =
        // 18.9 otherwise.
        baseShadowPaint.maskFilter = BlurMaskFilter(
            if (accentThickness2 > 0f) accentThickness2 * 1.2f else baseStrokeWidth * 0.45f,
            BlurMaskFilter.Blur.NORMAL
        )
        baseShadowPaint.isAntiAlias = true
        val glowPaint = Paint()
        glowPaint.color = p0.M_2.z(p0.v_2.b(0.32f, accentColor))
        glowPaint.style = Paint.Style.STROKE
        // The glow is 4 wider than the arc and blurred by 6, so it spreads past both edges of the
        // arc.
        glowPaint.strokeWidth = arcStrokeWidth + 4f
        glowPaint.strokeCap = Paint.Cap.ROUND
        glowPaint.maskFilter = BlurMaskFilter(6f, BlurMaskFilter.Blur.NORMAL)
        glowPaint.isAntiAlias = true
        // Gradient stops: accent lightened by 20 %, accent, accent darkened to 75 %
        val mix = p0.v_2.h(accentColor)
        // Each channel moves 20 % of the way toward 1, so 0.5 becomes 0.6. The clamp keeps the
        // result in 0..1.
        val saturatedRed = MathUtils.clamp(
            mix + (1f - mix) * 0.2f, 0f, 1f
        )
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
        val arcLightColor = p0.M_2.e(
            saturatedRed,
            saturatedGreen,
            saturatedBlue,
            null,
            16
        )
        // Each channel is scaled to 75 %, so 0.5 becomes 0.375.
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
        // The gradient is vertical over the full height: light at the top, the plain accent at 45
        // % and dark at the bottom.
        arcPaint.shader = LinearGradient(
            0f, 0f, 0f, o0.f_2.b(value.a.d()),
            intArrayOf(
                p0.M_2.z(arcLightColor),
                p0.M_2.z(accentColor),
                p0.M_2.z(arcColorDark)
            ),
            floatArrayOf(0f, 0.45f, 1f), Shader.TileMode.CLAMP
        )
        val highlightPaint = Paint()
        // The highlight is white with alpha 55 of 255.
        highlightPaint.color = Color.argb(55, 255, 255, 255)
        highlightPaint.style = Paint.Style.STROKE
        highlightPaint.strokeWidth = arcStrokeWidth * 0.55f
        highlightPaint.strokeCap = Paint.Cap.ROUND
        highlightPaint.maskFilter = BlurMaskFilter(5.5f, BlurMaskFilter.Blur.NORMAL)
        highlightPaint.isAntiAlias = true
        // The drawer shifts shadowPaint up-left and shadowOffsetPaint down-right. So the highlight
        // paint lands on the up-left copy and the shadow paint on the down-right copy.
        val backdropDrawer = RingBackdropDrawer(
            progress = progress,
            bounds = bounds,
            trackPaint = baseRingPaint,
            offset = radius,
            shadowPaint = baseHighlightPaint,
            shadowOffsetPaint = baseShadowPaint,
            glowPaint = glowPaint,
            arcPaint = arcPaint,
            highlightPaint = highlightPaint,
        )
        // Paints are created once per call of d and kept by the drawer, so repeated draws reuse
        // them until d runs again.
        return value.b(m0.c_2(0, backdropDrawer))
    }
}
