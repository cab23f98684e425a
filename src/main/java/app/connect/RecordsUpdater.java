package app.connect;

import app.ui.theme.PanelColorPalette;

import app.compose.ComposableContent;

import W.r_2;
import W.s_2;

import app.gauge.TyreGaugeBinder;

import kotlin.Unit;

/**
 * Deferred call that renders the gauge with the palette, enabled flag and content it captured.
 */
public final class RecordsUpdater implements app.compose.SuspendFunction2 {
    public final PanelColorPalette palette;
    public final boolean enabled;
    public final ComposableContent content;

    /**
     * changedFlags is not stored; invoke always passes g0(1) whatever the caller gave.
     */
    public RecordsUpdater(PanelColorPalette panelColorPalette, boolean enabled, ComposableContent composableContent, int changedFlags) {
        this.palette = panelColorPalette;
        this.enabled = enabled;
        this.content = composableContent;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        r_2 composer = (r_2) composerArg;
        ((Integer) changedArg).getClass();
        int currentDrawPass = s_2.g0(1);
        TyreGaugeBinder.bind(this.palette, this.enabled, this.content, composer, currentDrawPass);
        return Unit.INSTANCE;
    }
}
