/*
 * Draws one of two buttons through M0_2.h, chosen by variant: 0 uses
 * ComposableCache.cancelButtonLabel and any other value uses SectionSingletons.secondLambda. The
 * click handler is a ScreenDelegate over the shared state. If composer.M() returns the W.n_2.a
 * marker, a new handler is built and passed to composer.i0. Otherwise the returned object is
 * reused as the handler.
 */
package app.connect;

import S.M0_2;

import W.e0_2;

import app.bluetooth.SectionSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Dismiss button that resets the given state when clicked. */
public final class ConfirmDialogContent implements Function2 {
    /**
     * 0 selects the cancel-label button; every other value selects the secondLambda button.
     */
    public final int variant;
    /**
     * Both branches end with a click that sets this state to Boolean.FALSE.
     */
    public final e0_2 state;

    public ConfirmDialogContent(e0_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    W.r_2 composer = (W.r_2) o;
                    // When the low two bits of the second argument equal 2 and composer.D() is
                    // true, only composer.R() runs and no button is drawn. For example, 6 (binary
                    // 110) gives 6 & 3 = 2.
                    if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                        composer.R();
                    } else {
                        composer.Y(287899688);
                        Object value = composer.M();
                        if (value == W.n_2.a) {
                            // ScreenDelegate action 1 sets the state to FALSE.
                            value = new ScreenDelegate(state, 1);
                            composer.i0(value);
                        }
                        Function0 onClick = (Function0) value;
                        composer.q(false);
                        M0_2.h(onClick, null, false, null, null, null, ComposableCache.cancelButtonLabel, composer,
                                805306374, 510);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    W.r_2 composer = (W.r_2) o;
                    if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                        composer.R();
                    } else {
                        composer.Y(-1317718235);
                        Object value = composer.M();
                        if (value == W.n_2.a) {
                            // 14 is not a listed case in ScreenDelegate, so its default branch
                            // runs and sets the state to FALSE.
                            value = new ScreenDelegate(state, 14);
                            composer.i0(value);
                        }
                        Function0 onClick = (Function0) value;
                        composer.q(false);
                        M0_2.h(onClick, null, false, null, null, null, SectionSingletons.secondLambda, composer,
                                805306374, 510);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
