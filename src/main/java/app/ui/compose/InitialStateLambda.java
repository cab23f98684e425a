/*
 * Shared no-argument factory: every invoke returns a new ScrollState whose Animatable starts at 0
 * and uses the float converter.
 */
package app.ui.compose;

import animation.Animatable;
import animation.VectorConverters;

import kotlin.jvm.functions.Function0;

import lambdas.AbstractLambda;

public final class InitialStateLambda extends AbstractLambda implements Function0 {
    public static final InitialStateLambda INSTANCE = new InitialStateLambda(0);

    @Override
    public final Object invoke() {
        return new ScrollState(new Animatable(0.0f, VectorConverters.FLOAT, null, 12));
    }

    public InitialStateLambda(int arity) {
        super(arity);
    }

}
