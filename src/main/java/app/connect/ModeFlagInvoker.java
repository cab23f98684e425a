package app.connect;

import app.bluetooth.manage.ConnectionState;
import app.ui.theme.PanelColorPalette;

import W.r_2;
import W.s_2;

import app.gauge.TyreGaugeBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Deferred call that renders for a palette and connection state with three flags and an action.
 */
public final class ModeFlagInvoker implements app.compose.SuspendFunction2 {
    public final PanelColorPalette palette;
    public final ConnectionState state;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final Function0 action;
    public final int changed;

    public ModeFlagInvoker(PanelColorPalette panelColorPalette, ConnectionState connectionState, boolean firstFlag, boolean secondFlag, boolean thirdFlag, Function0 function0, int changed) {
        this.palette = panelColorPalette;
        this.state = connectionState;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.action = function0;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        r_2 composer = (r_2) composerArg;
        ((Integer) changedArg).intValue();
        // The captured changed bits plus the low bit, e.g. 2 becomes 3.
        int currentDrawPass = s_2.g0(this.changed | 1);
        TyreGaugeBinder.bindSize(this.palette, this.state, this.firstFlag, this.secondFlag, this.thirdFlag, this.action, composer, currentDrawPass);
        return Unit.INSTANCE;
    }
}
