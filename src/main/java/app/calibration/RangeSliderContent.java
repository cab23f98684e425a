/*
 * Captures a start and end value with one callback for each and, when invoked with a composer,
 * forwards them to ScopeHelper.renderRange. The flags passed are always the fixed
 * updateChangedFlags(3457); the constructor's changed argument is not kept.
 */
package app.calibration;

import kotlin.Unit;

import app.ui.runtime.Composer;
import app.ui.runtime.ComposerUtils;
import app.ui.theme.ScopeHelper;
import app.util.functions.ActionCallback;
import app.util.functions.SuspendFunction2;

public final class RangeSliderContent implements SuspendFunction2 {
    public final float start;
    public final float end;
    public final ActionCallback onStart;
    public final ActionCallback onEnd;

    public RangeSliderContent(float start, float end, ActionCallback onStart, ActionCallback onEnd, int changed) {
        this.start = start;
        this.end = end;
        this.onStart = onStart;
        this.onEnd = onEnd;
    }

    /**
     * The second argument must be an Integer or the cast throws; it is not forwarded.
     */
    @Override // app.util.functions.SuspendFunction2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        ScopeHelper.renderRange(this.start, this.end, this.onStart, this.onEnd, (Composer) composer, ComposerUtils.updateChangedFlags(3457));
        return Unit.INSTANCE;
    }
}
