/*
 * Two-argument composable lambda that draws through LinearCurves.draw with the captured action and
 * colour, taking the Composer from its first argument.
 */
package app.ui.compose;

import functions.SuspendFunction2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import lambdas.AbstractLambda;

import runtime.Composer;
import runtime.ComposerUtils;

public final class IndicatorLambda extends AbstractLambda implements SuspendFunction2 {
    public final Function0 action;
    public final long color;
    public final int changed;

    public IndicatorLambda(Function0 action, long color, int changed) {
        super(2);
        this.action = action;
        this.color = color;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // The captured mask gets its lowest bit set before changedInstance; for example changed 6
        // becomes 7, and an odd mask stays as it is.
        int flags = ComposerUtils.changedInstance(this.changed | 1);
        LinearCurves.draw(this.action, this.color, composer, flags);
        return Unit.INSTANCE;
    }

}
