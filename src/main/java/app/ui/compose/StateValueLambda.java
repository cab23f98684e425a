/*
 * Shared two-argument instance used as the save half of ScrollState.converter, paired with
 * StateFromFloatLambda for restoring.
 */
package app.ui.compose;

import functions.SuspendFunction2;

import lambdas.AbstractLambda;

import saving.Action;

// Saves a ScrollState as its current animated value.
public final class StateValueLambda extends AbstractLambda implements SuspendFunction2 {
    public static final StateValueLambda INSTANCE = new StateValueLambda(2);

    @Override
    public final Object invoke(Object p1, Object p2) {
        Action scope = (Action) p1;
        // The animatable's value must be a Float; any other type makes the cast throw.
        return (Float) ((ScrollState) p2).animatable.getValue();
    }

    public StateValueLambda(int arity) {
        super(arity);
    }
}
