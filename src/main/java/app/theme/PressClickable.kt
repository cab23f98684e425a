/*
 * Builds a card modifier whose pressed look comes from one remembered interaction source, which
 * both the click handler and rememberPressed watch.
 */
package app.theme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.ui.common.rememberPressed
import app.ui.theme.glassCard
import app.ui.theme.glassCardPressed

/** 可点的卡片面：按下时显示按下的卡片外观，不加水波纹。 */
@Composable
fun Modifier.pressClickable(cornerRadius: Dp, elevation: Dp, onClick: () -> Unit): Modifier {
    // Remembered so the same source survives recomposition; a new source on each pass would lose
    // the press state.
    val source = remember { MutableInteractionSource() }
    val surface = if (rememberPressed(source, true)) glassCardPressed(cornerRadius, elevation) else glassCard(cornerRadius, elevation)
    return surface.clickable(interactionSource = source, indication = null, onClick = onClick)
}
