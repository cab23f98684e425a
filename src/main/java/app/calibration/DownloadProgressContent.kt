/*
 * Renders a styled panel listing every PresetOption entry as a full-width clickable row, marking
 * the entry equal to GlassPresets.sirenAura.value with a highlight, accent colour and bold text.
 * The panel's width comes from visibleState: a positive count pins it to padding, otherwise it
 * wraps its rows. A row click runs selectPreset with the constructor's handler, view model and
 * selectedState, so this class only lays out and forwards. Which preset counts as current is read
 * from GlassPresets on each composition.
 */
package app.calibration

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.hapticfeedback.HapticFeedback as ItemClickHandler
import app.sync.ConfigRepository as AppViewModel
import kotlinx.coroutines.CoroutineScope as SelectHandler
import app.ui.theme.GlassPresets
import app.ui.theme.PresetOption
import app.ui.theme.ThemeColors
import app.ui.theme.highlightStyle
import app.ui.theme.panelStyle

internal class DownloadProgressContent(
    val padding: Dp,
    val visibleState: MutableState<Int>,
    val onItemClick: ItemClickHandler,
    val onSelect: SelectHandler,
    val viewModel: AppViewModel,
    val selectedState: MutableState<Boolean>,
    val colors: ThemeColors
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Only the sign matters: a value of 3 gives width(padding), while 0 or -1 leaves the
        // column sized by its content.
        val visible = visibleState.value > 0
        val baseModifier: Modifier = Modifier
        val modifier = if (visible) {
            baseModifier.width(padding)
        } else {
            baseModifier
        }
        Column(
            modifier = modifier
                .padding(top = 6.dp)
                .panelStyle(14.dp, 5.dp)
                .padding(6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            for (item in PresetOption.entries) {
                val isSelected = item == GlassPresets.sirenAura.value
                // Because this remember sits inside the loop, its slot follows the loop position,
                // so each entry keeps its own interaction source as long as the entries keep their
                // order.
                val interactionSource = remember { MutableInteractionSource() }
                // The click lambda is rebuilt only when one of these four keys changes;
                // selectedState is captured from the class field rather than used as a key.
                val onClick = remember(onItemClick, item, onSelect, viewModel) {
                    { selectPreset(onItemClick, item, onSelect, viewModel, selectedState) }
                }
                // Clicks show no ripple; the selected entry gets its own highlight instead.
                val itemModifier = baseModifier
                    .fillMaxWidth()
                    .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
                // Applied after clickable and before the inner padding, so the highlight spans the
                // whole padded row.
                val highlight = if (isSelected) baseModifier.highlightStyle(10.dp, 1.dp) else baseModifier
                Row(
                    modifier = itemModifier.then(highlight).padding(horizontal = 10.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) makes the label fill the row's width.
                    Text(
                        text = item.label,
                        color = if (isSelected) colors.accent else colors.secondaryText,
                        fontSize = 13.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}
