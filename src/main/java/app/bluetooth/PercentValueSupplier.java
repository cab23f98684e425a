/*
 * Turns a stored percentage into a fraction between 0 and 1 each time it is invoked.
 */
package app.bluetooth;

import kotlin.jvm.functions.Function0;

public final class PercentValueSupplier implements Function0 {
    public final int k$switch;
    public final int $value;

    /**
     * k$switch has no effect on the result, because both branches compute the same value.
     */
    public PercentValueSupplier(int $value, int k$switch) {
        this.k$switch = k$switch;
        this.$value = $value;
    }

    @Override
    public final Object invoke() {
        return switch (k$switch) {
            case 0 -> {
                // Values are clamped to 0–100 before dividing: 42 gives 0.42, 150 gives 1.0 and -5
                // gives 0.0. The result is a boxed Float.
                yield kotlin.ranges.RangesKt.coerceIn(this.$value, 0, 100) / 100.0f;
            }
            default -> {
                yield kotlin.ranges.RangesKt.coerceIn(this.$value, 0, 100) / 100.0f;
            }
        };
    }
}
