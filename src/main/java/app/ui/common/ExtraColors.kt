/*
 * Maps the theme colors provided through ThemeColorKeys onto the card color set. It also offers a
 * pressed-state helper that is gated by an enabled flag.
 */
package app.ui.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import app.ui.theme.ThemeColorKeys

/** 车辆页卡片用的文字、图标与强调色，取自当前的 HyperColors。 */
@Immutable
class ExtraColors(
    val textPrimary: Color,
    val textSecondary: Color,
    val darkOnSurface: Color,
    val darkOnSurfaceVariant: Color,
    val secondaryIcon: Color,
    val accent: Color,
    val muted: Color,
)

@Composable
fun extraColors(): ExtraColors {
    /**
     * Reading the composition local makes callers recompose whenever the provided colors change.
     */
    val c = ThemeColorKeys.localColors.current
    /**
     * The dark-surface fields reuse the primary and secondary text colors, and accent takes the
     * icon background color, so each always matches its source entry.
     */
    return ExtraColors(
        textPrimary = c.textPrimary,
        textSecondary = c.textSecondary,
        darkOnSurface = c.textPrimary,
        darkOnSurfaceVariant = c.textSecondary,
        secondaryIcon = c.iconColor,
        accent = c.iconBackground,
        muted = c.mutedColor,
    )
}

/** [source] 当前是否按下；[enabled] 为 false 时总是 false。 */
@Composable
fun rememberPressed(source: MutableInteractionSource, enabled: Boolean): Boolean {
    // The helper subscribes to the source's press and release interactions whether or not enabled
    // is true.
    val pressed = source.collectIsPressedAsState()
    return enabled && pressed.value
}
