package app.connect;

import app.ui.theme.PanelColorPalette;

import app.compose.ComposableContent;

import W.r_2;
import W.s_2;

import app.gauge.TyreGaugeBinder;

import kotlin.Unit;

/**
 * One class for two renderings chosen by kind: 0 calls bindBase, any other value calls bindBox,
 * with the same captured arguments.
 */
public final class ModeInvoker implements app.compose.SuspendFunction2 {
    public final int kind;
    public final PanelColorPalette owner;
    public final boolean enabled;
    public final boolean secondFlag;
    public final ComposableContent content;

    /**
     * changed is not stored; both branches pass g0(1).
     */
    public ModeInvoker(PanelColorPalette panelColorPalette, boolean enabled, boolean secondFlag, ComposableContent composableContent, int changed, int kind) {
        this.kind = kind;
        this.owner = panelColorPalette;
        this.enabled = enabled;
        this.secondFlag = secondFlag;
        this.content = composableContent;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both branches cast the composer and check the Integer the same way; only the binder
        // method differs.
        switch (this.kind) {
            case 0: {
                r_2 composer = (r_2) composerArg;
                Integer changed = (Integer) changedArg;
                changed.getClass();
                int currentDrawPass = s_2.g0(1);
                TyreGaugeBinder.bindBase(this.owner, this.enabled, this.secondFlag, this.content, composer, currentDrawPass);
                break;
            }
            default: {
                r_2 composer = (r_2) composerArg;
                Integer changed = (Integer) changedArg;
                changed.getClass();
                int currentDrawPass = s_2.g0(1);
                TyreGaugeBinder.bindBox(this.owner, this.enabled, this.secondFlag, this.content, composer, currentDrawPass);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
