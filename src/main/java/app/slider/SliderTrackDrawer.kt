/*
 * Draws a soft glow as one filled circle centered in the draw area, with a radius of 1.8 times its
 * smaller side, shaded by a radial gradient from the color at 45% alpha to transparent.
 */
package app.slider

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill

class SliderTrackDrawer(
    private val color: Color,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // With no center or radius given, the gradient uses the area's center and half its smaller
        // side, so the circle beyond that radius is clamped to transparent.
        val grad = Brush.radialGradient(
            colors = listOf(
                color.copy(alpha = 0.45f),
                Color.Transparent,
            ),
        )
        drawScope.drawCircle(
            brush = grad,
            radius = 1.8f * drawScope.size.minDimension,
            center = drawScope.center,
            style = Fill,
        )
    }
}
