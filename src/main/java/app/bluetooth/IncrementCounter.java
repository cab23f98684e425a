/*
 * Raises a smoothness value by one through a callback, as long as the value stays at or below 32.
 */
package app.bluetooth;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IncrementCounter implements Function0 {
    public final int $selectedSmoothness;
    public final Function1 $updateSmoothness;

    public IncrementCounter(int selectedSmoothness, Function1 updateSmoothness) {
        this.$selectedSmoothness = selectedSmoothness;
        this.$updateSmoothness = updateSmoothness;
    }

    @Override
    public final Object invoke() {
        int value = this.$selectedSmoothness;
        // The upper bound is 32. A value of 31 sends 32, while 32 or more sends nothing. The
        // captured value is boxed as an Integer before the call.
        if (value < 32) {
            Integer val = value + 1;
            this.$updateSmoothness.invoke(val);
        }
        return kotlin.Unit.INSTANCE;
    }
}
