/*
 * Lowers a smoothness value by one through a callback, as long as the value stays at 16 or above.
 */
package app.bluetooth;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DecrementCounter implements Function0 {
    public final int $selectedSmoothness;
    public final Function1 $updateSmoothness;

    public DecrementCounter(int selectedSmoothness, Function1 updateSmoothness) {
        this.$selectedSmoothness = selectedSmoothness;
        this.$updateSmoothness = updateSmoothness;
    }

    @Override
    public final Object invoke() {
        int value = this.$selectedSmoothness;
        // The lower bound is 16. A value of 17 sends 16, while 16 or less sends nothing. The value
        // captured at construction is used, not a fresh read.
        if (value > 16) {
            Integer val = value - 1;
            this.$updateSmoothness.invoke(val);
        }
        return kotlin.Unit.INSTANCE;
    }
}
