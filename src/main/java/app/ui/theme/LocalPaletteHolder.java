package app.ui.theme;

import W.W0_2;

import app.ui.PaletteDefaults;

public abstract class LocalPaletteHolder {

    /**
     * One holder built once at class load, so every reader shares the same default palette
     * instance.
     */
    public static final W0_2 palette =
            new W0_2(new PaletteDefaults(8));

    public static final W0_2 getPalette() {
        return palette;
    }
}
