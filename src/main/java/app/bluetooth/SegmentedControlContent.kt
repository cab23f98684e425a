/*
 * Lays out a segmented control inside a BoxWithConstraints, as a row or a column depending on
 * orientation. A pill sits behind the selected segment, and equal-weight clickable labels are
 * stacked above it. The pill offset is selectedIndex times one segment's share of the maximum
 * width or height. That offset is animated with a spring, so the pill slides whenever a new
 * selectedIndex arrives. Taps go through segmentClickable to onSelect, and the pill moves only
 * once the caller supplies the new index.
 */
package app.bluetooth

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.zIndex
import app.widgets.SegmentLabel
import app.widgets.pillBackground
import app.widgets.segmentClickable

/**
 * Content reads maxWidth or maxHeight, so it must run inside a BoxWithConstraints scope.
 */
internal class SegmentedControlContent(
    private val orientation: Orientation,
    private val segmentCount: Int,
    private val selectedIndex: Int,
    private val items: List<String>,
    private val haptics: HapticFeedback,
    private val onSelect: (Int) -> Unit,
    private val style: ElectricityUiState,
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        if (orientation == Orientation.Horizontal) {
            // With maxWidth 300dp and 3 segments, itemWidth is 100dp. For selectedIndex 2 the pill
            // settles at x 202dp with width 96dp, leaving 2dp of inset on each side.
            val itemWidth = maxWidth / segmentCount
            // A damping ratio below 1 lets the pill overshoot slightly before settling.
            val pillX by animateDpAsState(
                selectedIndex * itemWidth,
                spring(dampingRatio = 0.85f, stiffness = 300f),
                label = "segmentedPillX",
            )
            // TopStart alignment makes the pill offset count from the top-left corner.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Box(
                    modifier =
                        Modifier
                            .offset(x = pillX + 2.dp)
                            .width((itemWidth - 4.dp).coerceAtLeast(0.dp))
                            .fillMaxHeight(1f)
                            .pillBackground(18, 2.dp),
                )
                // zIndex 1 keeps the labels and their click areas above the pill.
                Row(modifier = Modifier.fillMaxSize().zIndex(1f)) {
                    items.forEachIndexed { index, item ->
                        val isSelected = index == selectedIndex
                        // weight(1f) gives each cell exactly itemWidth, which keeps the cells
                        // aligned with the pill arithmetic.
                        Box(
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .fillMaxHeight(1f)
                                    .segmentClickable(index, isSelected, haptics, onSelect),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The label receives both colours along with the selection flag.
                            SegmentLabel(item, isSelected, style.selectedTextColor, style.textColor)
                        }
                    }
                }
            }
        } else {
            // This mirrors the horizontal case: with maxHeight 200dp and 4 segments, index 1 puts
            // the pill at y 52dp with height 46dp.
            val itemHeight = maxHeight / segmentCount
            val pillY by animateDpAsState(
                selectedIndex * itemHeight,
                spring(dampingRatio = 0.85f, stiffness = 300f),
                label = "segmentedPillY",
            )
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Box(
                    modifier =
                        Modifier
                            .offset(y = pillY + 2.dp)
                            .fillMaxWidth(1f)
                            .height((itemHeight - 4.dp).coerceAtLeast(0.dp))
                            .pillBackground(18, 2.dp),
                )
                // Equal weights again match the cells to itemHeight, so the pill and its cell line
                // up.
                Column(modifier = Modifier.fillMaxSize().zIndex(1f)) {
                    items.forEachIndexed { index, item ->
                        val isSelected = index == selectedIndex
                        Box(
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .fillMaxWidth(1f)
                                    .segmentClickable(index, isSelected, haptics, onSelect),
                            contentAlignment = Alignment.Center,
                        ) {
                            SegmentLabel(item, isSelected, style.selectedTextColor, style.textColor)
                        }
                    }
                }
            }
        }
    }
}
