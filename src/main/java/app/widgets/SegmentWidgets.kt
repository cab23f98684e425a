/*
 * Provides the small pieces of a segmented selector: the sliding pill background, the tap handling
 * for each segment, and each segment's label.
 */
package app.widgets

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.glassCard

/** 分段选择里滑动的胶囊底：卡片的面，[cornerRadius] 为 dp 数值。 */
@Composable
fun Modifier.pillBackground(cornerRadius: Int, elevation: Dp): Modifier = glassCard(cornerRadius.dp, elevation)

/** 点未选中的一段：轻震一下，把序号交给 [onSelect]；点已选中的一段不动。 */
fun Modifier.segmentClickable(index: Int, selected: Boolean, haptics: HapticFeedback, onSelect: (Int) -> Unit): Modifier =
    clickable(role = Role.Tab) {
        // A tap on the selected segment is still consumed, but no haptic or callback fires. The
        // haptic happens before onSelect.
        if (!selected) {
            haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            onSelect(index)
        }
    }

/** 一段的文字：选中时用 [selectedColor] 并加粗。 */
@Composable
fun SegmentLabel(text: String, selected: Boolean, selectedColor: Color, color: Color) {
    // The size stays at 13 sp in every state. Only weight and colour change with selection.
    Text(
        text,
        fontSize = 13.sp,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        color = if (selected) selectedColor else color,
    )
}
