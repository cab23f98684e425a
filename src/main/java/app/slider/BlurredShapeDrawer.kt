package app.slider

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import kotlin.B_2
import p0.M_2

class BlurredShapeDrawer(
    val radius: Float,
    val fillColor: Long,
    val shadowColor: Long,
    val highlightColor: Long,
) : g4.b_2 {

    override fun d(o: Any?): Any? {
        val scope = o as r0.d_2
        val blurRadius = scope.D(radius)
        val size = scope.d()
        // octagon with corners cut at the same fraction of width and height
        val path: p0.k_2 = M_2.i()
        val width = o0.f_2.d(size)
        val height = o0.f_2.b(size)
        // The cut fractions sum to one, so the corners are symmetric. For example, width 100 puts
        // the cut points at 29.29 and 70.71.
        val nearX = width * 0.292893f
        path.e(nearX, 0.0f)
        val farX = 0.707107f * width
        path.d(farX, 0.0f)
        val nearY = 0.292893f * height
        path.d(width, nearY)
        val farY = 0.707107f * height
        path.d(width, farY)
        path.d(farX, height)
        path.d(nearX, height)
        path.d(0.0f, farY)
        path.d(0.0f, nearY)
        path.a.close()
        val shadowCanvas: p0.s_2 = scope.I().c()
        val shadowPaint: p0.i_2 = M_2.h()
        val shadowAndroidPaint: Paint = shadowPaint.a
        shadowAndroidPaint.setAntiAlias(true)
        val blur = BlurMaskFilter.Blur.NORMAL
        shadowAndroidPaint.setMaskFilter(BlurMaskFilter(blurRadius, blur))
        shadowPaint.e(shadowColor)
        shadowCanvas.k()
        // The shadow is shifted down-right by half the blur radius and the highlight up-left by
        // the same amount. A blur radius of 8 gives offsets of 4 and -4.
        val shadowOffset = blurRadius * 0.5f
        shadowCanvas.i(shadowOffset, shadowOffset)
        shadowCanvas.s(path, shadowPaint)
        shadowCanvas.j()
        val highlightCanvas: p0.s_2 = scope.I().c()
        val highlightPaint: p0.i_2 = M_2.h()
        val highlightAndroidPaint: Paint = highlightPaint.a
        highlightAndroidPaint.setAntiAlias(true)
        highlightAndroidPaint.setMaskFilter(BlurMaskFilter(blurRadius, blur))
        highlightPaint.e(highlightColor)
        highlightCanvas.k()
        val highlightOffset = -blurRadius * 0.5f
        highlightCanvas.i(highlightOffset, highlightOffset)
        highlightCanvas.s(path, highlightPaint)
        highlightCanvas.j()
        // The unblurred fill is drawn after both blurred passes, so it sits over them.
        r0.d_2.h0(scope, path, fillColor, 0.0f, null, 60)
        return B_2.a
    }
}
