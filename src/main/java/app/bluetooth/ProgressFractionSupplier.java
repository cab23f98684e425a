/*
 * Returns the stored value clamped to 0–100 and divided by 100 as a Float. For example, 75 gives
 * 0.75 and 120 gives 1.0.
 */
package app.bluetooth;

import kotlin.jvm.functions.Function0;

public final class ProgressFractionSupplier implements Function0 {
    public final int $value;

    public ProgressFractionSupplier(int value) {
        this.$value = value;
    }

    @Override
    public final Object invoke() {
        return kotlin.ranges.RangesKt.coerceIn(this.$value, 0, 100) / 100.0f;
    }
}
