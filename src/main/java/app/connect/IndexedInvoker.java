package app.connect;

import java.util.List;

import W.r_2;
import W.s_2;

import app.compose.ActionCallback;

import app.gauge.TyreGaugeBinder;

import kotlin.Unit;

/**
 * Deferred call that renders the item at index with the captured list and callback.
 */
public final class IndexedInvoker implements app.compose.SuspendFunction2 {
    public final List items;
    public final int index;
    public final ActionCallback callback;
    public final int changed;

    public IndexedInvoker(List list, int index, ActionCallback actionCallback, int changed) {
        this.items = list;
        this.index = index;
        this.callback = actionCallback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        r_2 composer = (r_2) composerArg;
        ((Integer) changedArg).getClass();
        // The stored changed value is kept and OR-ed with 1, so each call passes the captured bits
        // plus the low bit, e.g. 6 becomes 7.
        int currentDrawPass = s_2.g0(this.changed | 1);
        TyreGaugeBinder.bindOuter(this.items, this.index, this.callback, composer, currentDrawPass);
        return Unit.INSTANCE;
    }
}
