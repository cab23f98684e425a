/*
 * Builds parts of a trunk confirmation dialog for a TrunkConfirmActivity, with variant choosing
 * the part. Variant 1 calls M0_2.a with a FinishActivityAction as the first argument and a
 * modifier from d_2.e with 1.0F. It also passes two nested contents made by e0.b_2.c, a
 * TrunkConfirmContent of variant 0 and a TrunkConfirmDialogContent, plus the cached openTextLambda
 * and confirmTextLambda. Variant 0 draws a button via M0_2.h whose handler is ActionLambda(7,
 * activity) and whose content is confirmButtonLambda. Each handler is rebuilt when
 * composer.f(activity) returns true or composer.M() returns W.n_2.a.
 */
package app.connect;

import S.M0_2;

import app.factory.ActionLambda;

import com.my.mg.subsystem.control.TrunkConfirmActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TrunkConfirmContent implements Function2 {
    public final int variant;
    public final TrunkConfirmActivity activity;

    public TrunkConfirmContent(TrunkConfirmActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    // Confirm button, enabled while the confirmation state is false.
                    W.r_2 composer = (W.r_2) o;
                    if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                        composer.R();
                    } else {
                        composer.Y(-1756948629);
                        TrunkConfirmActivity activity = this.activity;
                        // A true result forces a new ActionLambda bound to the current activity,
                        // even when composer.M() returns a stored value.
                        boolean changed = composer.f(activity);
                        Object value = composer.M();
                        if (changed || value == W.n_2.a) {
                            value = new ActionLambda(7, activity);
                            composer.i0(value);
                        }
                        Function0 onClick = (Function0) value;
                        composer.q(false);
                        // The third argument is the negation of confirmEnabled: a stored FALSE
                        // passes true and TRUE passes false. A null value would throw
                        // NullPointerException on unboxing.
                        M0_2.h(onClick, null, !(Boolean) activity.confirmEnabled.getValue(), null, null, null,
                                ComposableCacheHolder.confirmButtonLambda, composer, 805306368, 506);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Dialog that finishes the activity when dismissed.
                    W.r_2 composer = (W.r_2) o;
                    if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                        composer.R();
                    } else {
                        i0.q_2 modifier = androidx.compose.foundation.layout.d_2.e(i0.n_2.a, 1.0F);
                        composer.Y(552922153);
                        TrunkConfirmActivity activity = this.activity;
                        boolean changed = composer.f(activity);
                        Object value = composer.M();
                        // Same rebuild rule as variant 0: a new FinishActivityAction is bound
                        // whenever the activity reports a change.
                        if (changed || value == W.n_2.a) {
                            value = new FinishActivityAction(activity, 0);
                            composer.i0(value);
                        }
                        Function0 onDismiss = (Function0) value;
                        composer.q(false);
                        // The button nested in the dialog is variant 0 of this same class, so it
                        // is the confirm button built above.
                        M0_2.a(onDismiss, e0.b_2.c(1672327342, new TrunkConfirmContent(activity, 0), composer),
                                modifier, e0.b_2.c(-33802260, new TrunkConfirmDialogContent(0, activity), composer),
                                ComposableCacheHolder.openTextLambda, ComposableCacheHolder.confirmTextLambda, null,
                                0L, 0L, 0L, 0L, 0.0F, null, composer, 1772976, 16272);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
