/*
 * Resets one of two linked MutableState values, chosen by kind. Kind 0 clears position and
 * increments counter. Every other kind sets position to LOCK_POSITION and clears counter.
 */
package app.calibration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;
import app.vehicle.lock.VehicleState2;

public final class LockPositionAction implements Function0 {
    public final int kind;
    public final MutableState position;
    public final MutableState counter;

    public LockPositionAction(MutableState position, MutableState counter, int kind) {
        this.kind = kind;
        this.position = position;
        this.counter = counter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.position.setValue(null);
                MutableState counter = this.counter;
                // counter must hold a non-null Number when kind 0 runs, or unboxing fails; for
                // example, 4 becomes 5.
                counter.setValue(Integer.valueOf(((Number) counter.getValue()).intValue() + 1));
                return Unit.INSTANCE;
            default:
                this.position.setValue(VehicleState2.LOCK_POSITION);
                // After this branch counter is null, so a kind 0 call that follows would fail
                // unless something sets counter again first.
                this.counter.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
