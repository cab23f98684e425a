/*
 * Supplies the default palette as a factory function. Each call builds a new AppPalette from three
 * fixed colors.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import app.ui.theme.AppPalette

/**
 * Default factory of [app.ui.theme.LocalPaletteHolder]. The kind number comes from the shared
 * lambda class the holder was built with; the palette (8) is the only kind the project uses.
 */
class PaletteDefaults(private val kind: Int) : () -> AppPalette {
    override fun invoke(): AppPalette = AppPalette(
        textPrimary = Color(0xFF111111),
        textSecondary = Color(0xFF8A8A99),
        accent = Color(0xFF007AFF),
    )
}
