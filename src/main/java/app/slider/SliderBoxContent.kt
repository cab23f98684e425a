/*
 * Draws a horizontal slider inside a BoxWithConstraints: an inset track filled to fraction, an
 * optional faint marker at targetValue, and a thumb that follows horizontal drags. Every x
 * position is computed in pixels over the box width minus padding on each side, then converted to
 * dp. A drag writes the new value into valueState and sets dragState for the gesture's duration.
 * The fill and thumb are drawn from the fraction passed in, so they move only when the caller
 * builds this with a new fraction. isLarge switches padding, sizes and the fill and marker
 * styling.
 */
package app.slider

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.ui.theme.NeumorphicPalette
import app.theme.neumorphicInset
import app.theme.neumorphicShadow

/**
 * rangeLength is the divisor in every value-to-position mapping, so a zero length makes those
 * positions non-finite.
 */
class SliderBoxContent(
    private val isLarge: Boolean,
    private val targetValue: Float?,
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val rangeLength: Float,
    private val trackStyle: NeumorphicPalette,
    private val fraction: Float,
    private val valueState: MutableState<Float>,
    private val dragState: MutableState<Boolean>,
    private val trackColor: Color,
) {

    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Pixel width from the incoming constraints; all position math below works in pixels.
        val boxWidth = scope.constraints.maxWidth.toFloat()
        val horizontalPadding = if (isLarge) 16f else 14f
        val paddingPx = with(LocalDensity.current) { horizontalPadding.dp.toPx() }
        // For example, a 300 px box at density 2 with 16 dp padding loses 32 px on each side,
        // leaving a 236 px track.
        val trackWidth = boxWidth - paddingPx * 2

        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.CenterStart,
        ) {
            val trackHeight = if (isLarge) 7.dp else 8.dp
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(14.dp)
                    .neumorphicInset(trackHeight, 2.dp)
                    .then(if (isLarge) Modifier else Modifier.padding(2.dp)),
            ) {
                // Filled track
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(fraction)
                        .then(
                            if (isLarge) {
                                // The large style fills with a single color at 80% alpha; the
                                // small style uses a gradient from 80% alpha to full color.
                                Modifier.background(
                                    color = trackColor.copy(alpha = 0.8f),
                                    shape = RoundedCornerShape(7.dp),
                                )
                            } else {
                                Modifier.background(
                                    brush = Brush.horizontalGradient(
                                        colors = listOf(
                                            trackColor.copy(alpha = 0.8f),
                                            trackColor,
                                        ),
                                    ),
                                    shape = RoundedCornerShape(6.dp),
                                )
                            },
                        ),
                )
            }

            // Center indicator
            if (targetValue != null) {
                // The fraction is clamped, so an out-of-range target sits at a track end; range
                // 0..100 with target 25, a 236 px track and 32 px padding gives 0.25*236+32 = 91
                // px.
                val centerX = ((targetValue - valueRange.start) / rangeLength).coerceIn(0f, 1f) *
                    trackWidth + paddingPx
                val centerDp = with(LocalDensity.current) { centerX.toDp() }
                val indicatorColor = if (isLarge) LocalAppColors.current.tempAccent else trackStyle.accentColor
                // Shifting left by half the 3 dp width centers the bar on the computed x.
                Box(
                    modifier = Modifier
                        .offset(x = centerDp - 1.5.dp)
                        .width(3.dp)
                        .height(24.dp)
                        .background(
                            color = indicatorColor.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(1.5.dp),
                        ),
                )
            }

            // Thumb
            val thumbOffset = with(LocalDensity.current) { (fraction * trackWidth).toDp() }
            // The thumb is twice the padding wide, so placing its left edge at fraction*trackWidth
            // puts its center at fraction*trackWidth plus padding, the same mapping the marker
            // uses.
            Box(
                modifier = Modifier
                    .offset(x = thumbOffset)
                    .size((horizontalPadding * 2).dp)
                    .pointerInput(boxWidth) {
                        // Keyed on boxWidth, the detector restarts when the width changes, so
                        // trackWidth and paddingPx are recaptured.
                        detectHorizontalDragGestures(
                            onDragStart = { dragState.value = true },
                            onDragEnd = { dragState.value = false },
                            onDragCancel = { dragState.value = false },
                        ) { change, dragAmount ->
                            change.consume()
                            // The x position is rebuilt from the current value at each event
                            // rather than kept as a running total, so each delta applies to the
                            // latest value.
                            val currentX = (valueState.value - valueRange.start) / rangeLength * trackWidth + paddingPx
                            // The clamp keeps the thumb on the track; from x 260 on a track
                            // spanning 32 to 268, a +20 px drag stops at 268.
                            val newX = (currentX + dragAmount).coerceIn(paddingPx, paddingPx + trackWidth)
                            // This inverts the mapping: x 150 with 32 px padding and a 236 px
                            // track is 118/236 = 0.5, giving start + 0.5*rangeLength.
                            valueState.value = valueRange.start + (newX - paddingPx) / trackWidth * rangeLength
                        }
                    }
                    .neumorphicShadow(horizontalPadding.dp, if (isLarge) 2.dp else 3.dp),
                contentAlignment = Alignment.Center,
            ) {
                // A colored dot drawn in the center of the thumb.
                Box(
                    modifier = Modifier
                        .size(if (isLarge) 8.dp else 10.dp)
                        .background(trackColor, CircleShape),
                )
            }
        }
    }
}
