package app.connect;

import app.bluetooth.manage.ConnectionState;

import app.compose.ComposableContent;

import W.r_2;
import W.s_2;

import app.gauge.TyreGaugeBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Deferred call that renders with the connection state, six flags, two actions and content it
 * captured.
 */
public final class SessionInvoker implements app.compose.SuspendFunction2 {
    public final ConnectionState state;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final boolean fifthFlag;
    public final boolean sixthFlag;
    public final Function0 firstAction;
    public final ComposableContent content;
    public final Function0 secondAction;

    /**
     * changed is accepted but not stored; invoke always passes g0(1).
     */
    public SessionInvoker(ConnectionState connectionState, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag, Function0 firstAction, ComposableContent composableContent, Function0 secondAction, int changed) {
        this.state = connectionState;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.fifthFlag = fifthFlag;
        this.sixthFlag = sixthFlag;
        this.firstAction = firstAction;
        this.content = composableContent;
        this.secondAction = secondAction;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        r_2 composer = (r_2) composerArg;
        ((Integer) changedArg).getClass();
        // Fixed 1 rather than the caller's bits, since those were not kept.
        int currentDrawPass = s_2.g0(1);
        TyreGaugeBinder.bindInner(this.state, this.firstFlag, this.secondFlag, this.thirdFlag, this.fourthFlag, this.fifthFlag, this.sixthFlag, this.firstAction, this.content, this.secondAction, composer, currentDrawPass);
        return Unit.INSTANCE;
    }
}
