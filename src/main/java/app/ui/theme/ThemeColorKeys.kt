/*
 * Holds the static composition local that passes the current skin's HyperColors down the tree.
 * Providing a new value recomposes the whole subtree under the provider, not only the readers.
 */
package app.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object ThemeColorKeys {
    /** The [HyperColors] of the current skin; a screen that reads it must sit inside a provider. */
    val localColors: ProvidableCompositionLocal<HyperColors> =
        staticCompositionLocalOf { error("No HyperColors provided") }
}
