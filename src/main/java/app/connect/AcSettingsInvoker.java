package app.connect;

import app.ui.theme.PanelColorPalette;

import com.my.mg.feature.vehicle.data.model.HeatSeatParams;
import com.my.mg.feature.vehicle.data.model.TurnOnACParams;

import app.compose.ComposableContent;

import W.r_2;
import W.s_2;

import app.gauge.TyreGaugeBinder;

import kotlin.Unit;

/**
 * Deferred call that renders the full panel with the climate and seat-heat parameters captured at
 * construction.
 */
public final class AcSettingsInvoker implements app.compose.SuspendFunction2 {
    public final PanelColorPalette palette;
    public final int value;
    public final String primaryText;
    public final String secondaryText;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    public final TurnOnACParams acParams;
    public final HeatSeatParams seatParams;
    public final ComposableContent content;
    public final int changed;
    public final int defaults;

    /**
     * changed and defaults are both stored and passed on unchanged, apart from the low bit set on
     * changed in invoke.
     */
    public AcSettingsInvoker(PanelColorPalette panelColorPalette, int value, String primaryText, String secondaryText, boolean primaryFlag, boolean secondaryFlag, TurnOnACParams turnOnACParams, HeatSeatParams heatSeatParams, ComposableContent composableContent, int changed, int defaults) {
        this.palette = panelColorPalette;
        this.value = value;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.acParams = turnOnACParams;
        this.seatParams = heatSeatParams;
        this.content = composableContent;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        r_2 composer = (r_2) composerArg;
        ((Integer) changedArg).getClass();
        // changed with the low bit set, e.g. 4 becomes 5; defaults goes through as given.
        int currentDrawPass = s_2.g0(this.changed | 1);
        TyreGaugeBinder.bindFull(this.palette, this.value, this.primaryText, this.secondaryText, this.primaryFlag, this.secondaryFlag, this.acParams, this.seatParams, this.content, composer, currentDrawPass, this.defaults);
        return Unit.INSTANCE;
    }
}
