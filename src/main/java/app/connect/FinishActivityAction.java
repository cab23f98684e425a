/*
 * Zero-argument handler that finishes the TrunkConfirmActivity and returns Unit; both variant
 * values do the same thing. TrunkConfirmContent variant 1 passes variant 0 as the first argument
 * of M0_2.a.
 */
package app.connect;

import com.my.mg.subsystem.control.TrunkConfirmActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FinishActivityAction implements Function0 {
    public final int variant;
    public final TrunkConfirmActivity activity;

    public FinishActivityAction(TrunkConfirmActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
        return Unit.INSTANCE;
    }
}
