/*
 * Exposes a static composition local of AppPalette whose default value is a PaletteDefaults built
 * with 8; getPalette returns that same object.
 */
package app.ui.theme;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import app.ui.PaletteDefaults;

public abstract class LocalPaletteHolder {

    public static final ProvidableCompositionLocal<AppPalette> palette =
            CompositionLocalKt.staticCompositionLocalOf(new PaletteDefaults(8));

    public static final ProvidableCompositionLocal<AppPalette> getPalette() {
        return palette;
    }
}
