/*
 * Restore half of ScrollState's converter: turns a saved number into a new ScrollState whose
 * Animatable starts at that value.
 */
package app.ui.compose;

import animation.Animatable;
import animation.VectorConverters;

import functions.ActionCallback;

import lambdas.AbstractLambda;

public final class StateFromFloatLambda extends AbstractLambda implements ActionCallback {
    public static final StateFromFloatLambda INSTANCE = new StateFromFloatLambda(1);

    @Override
    public final Object invoke(Object p1) {
        // Any Number is accepted and narrowed to float, so a saved Double of 0.25 comes back as
        // 0.25f.
        float value = ((Number) p1).floatValue();
        return new ScrollState(new Animatable(value, VectorConverters.FLOAT, null, 12));
    }

    public StateFromFloatLambda(int arity) {
        super(arity);
    }

}
