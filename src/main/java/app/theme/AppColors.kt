/*
 * A small bundle of colours for record cards, built from the current theme colours, with the
 * accent taken from extraColors.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import app.ui.common.extraColors
import app.ui.theme.ThemeColorKeys

/** 记录卡片的文字、强调、警示与提示色，取自当前的 HyperColors。 */
@Immutable
class AppColors(
    val accent: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val danger: Color,
    val hint: Color,
)

@Composable
fun appColors(): AppColors {
    /**
     * Read from the composition local, so the colours follow the theme in effect where appColors
     * is called.
     */
    val c = ThemeColorKeys.localColors.current
    return AppColors(
        accent = extraColors().accent,
        textPrimary = c.textPrimary,
        textSecondary = c.textSecondary,
        danger = c.error,
        hint = c.textTertiary,
    )
}
