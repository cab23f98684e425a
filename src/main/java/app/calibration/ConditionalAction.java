/*
 * A zero-argument action that calls onRun only when enabled is true and done is false; in every
 * other combination it does nothing, and it always returns Unit.
 */
package app.calibration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {
    public final boolean enabled;
    public final boolean done;
    public final Function0 onRun;

    public ConditionalAction(boolean enabled, boolean done, Function0 onRun) {
        this.enabled = enabled;
        this.done = done;
        this.onRun = onRun;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (this.enabled && !this.done) {
            this.onRun.invoke();
        }
        return Unit.INSTANCE;
    }
}
