package app.connect;

import ui.AnimatedPanel;

import W.k0_2;

import kotlin.jvm.functions.Function0;

/**
 * Yields the panel position as a float: the whole index plus the offset scaled by divisor.
 */
public final class RecordEditUpdater implements Function0 {
    public final AnimatedPanel panel;
    public final float divisor;

    public RecordEditUpdater(AnimatedPanel animatedPanel, float f) {
        this.panel = animatedPanel;
        this.divisor = f;
    }

    @Override
    public final Object invoke() {
        AnimatedPanel panel = this.panel;
        float f = this.divisor;
        int count = ((k0_2) panel.tasks.index).d();
        k0_2 offsetState = (k0_2) panel.tasks.offset;
        // Index 3 with offset 50 and divisor 100 gives 3.5; a divisor of 0 yields infinity or NaN,
        // not an exception.
        return Float.valueOf(count + (offsetState.d() / f));
    }
}
