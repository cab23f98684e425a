/*
 * Exposes the shared card color set through one composable accessor.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.ui.common.ExtraColors
import app.ui.common.extraColors

object ImageViewer {
    /** 状态卡片的配色。 */
    @Composable
    fun colors(): ExtraColors = extraColors()
}
