/*
 * Paints an octagon covering the whole draw area as a blurred shadow copy shifted toward the
 * bottom right, a blurred highlight copy shifted toward the top left, then the sharp fill over
 * both. The object is called as a one-argument function whose argument must be a DrawScope, and
 * radius, in dp, sets both the blur and the shift.
 */
package app.slider

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

class BlurredShapeDrawer(
    val radius: Float,
    val fillColor: Long,
    val shadowColor: Long,
    val highlightColor: Long,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val scope = o as DrawScope
        // The radius is read as dp and converted with the scope's density, so a radius of 8 at
        // density 2 gives a 16 px blur and an 8 px shift.
        val blurRadius = with(scope) { Dp(radius).toPx() }
        val size = scope.size
        // octagon with corners cut at the same fraction of width and height
        val path = Path()
        val width = size.width
        val height = size.height
        // Worked example for a 100 by 60 area: nearX is about 29.3, farX about 70.7, nearY about
        // 17.6 and farY about 42.4, and the vertices run clockwise from the top edge.
        val nearX = width * 0.292893f
        path.moveTo(nearX, 0.0f)
        val farX = 0.707107f * width
        path.lineTo(farX, 0.0f)
        val nearY = 0.292893f * height
        path.lineTo(width, nearY)
        val farY = 0.707107f * height
        path.lineTo(width, farY)
        path.lineTo(farX, height)
        path.lineTo(nearX, height)
        path.lineTo(0.0f, farY)
        path.lineTo(0.0f, nearY)
        path.close()
        val shadowCanvas = scope.drawContext.canvas
        val shadowPaint = androidx.compose.ui.graphics.Paint()
        val shadowAndroidPaint: Paint = shadowPaint.asFrameworkPaint()
        shadowAndroidPaint.setAntiAlias(true)
        val blur = BlurMaskFilter.Blur.NORMAL
        shadowAndroidPaint.setMaskFilter(BlurMaskFilter(blurRadius, blur))
        shadowPaint.color = Color(shadowColor.toULong())
        // save and restore bracket the translate, so the offset does not carry over to the
        // highlight or the fill drawn later on the same canvas.
        shadowCanvas.save()
        val shadowOffset = blurRadius * 0.5f
        shadowCanvas.translate(shadowOffset, shadowOffset)
        shadowCanvas.drawPath(path, shadowPaint)
        shadowCanvas.restore()
        val highlightCanvas = scope.drawContext.canvas
        val highlightPaint = androidx.compose.ui.graphics.Paint()
        val highlightAndroidPaint: Paint = highlightPaint.asFrameworkPaint()
        highlightAndroidPaint.setAntiAlias(true)
        highlightAndroidPaint.setMaskFilter(BlurMaskFilter(blurRadius, blur))
        highlightPaint.color = Color(highlightColor.toULong())
        highlightCanvas.save()
        val highlightOffset = -blurRadius * 0.5f
        highlightCanvas.translate(highlightOffset, highlightOffset)
        highlightCanvas.drawPath(path, highlightPaint)
        highlightCanvas.restore()
        // The fill is drawn last and has no mask filter, so it stays sharp on top of the blurred
        // copies.
        scope.drawPath(path, Color(fillColor.toULong()))
        return Unit
    }
}
