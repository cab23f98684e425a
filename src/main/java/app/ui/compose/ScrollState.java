/*
 * Holds a float Animatable that can be saved and restored through a shared converter:
 * StateValueLambda turns a state into its current value, and StateFromFloatLambda builds a new
 * state from a saved float.
 */
package app.ui.compose;

import animation.Animatable;

import continuations.SuspendLambdaBase;

import image.cache.ResourceHolder;

import kotlin.Unit;

import saving.ActionDefaults;

import suspension.CoroutineSingletons;

public final class ScrollState implements ValueHolder {
    public static final ResourceHolder converter;
    public final Animatable animatable;

    public ScrollState(Animatable animatable) {
        this.animatable = animatable;
    }

    static {
        ResourceHolder defaultConverter = ActionDefaults.DEFAULT;
        converter = new ResourceHolder(
                StateValueLambda.INSTANCE,
                StateFromFloatLambda.INSTANCE
        );
    }

    /**
     * COROUTINE_SUSPENDED is passed straight back so the caller suspends too; any other result
     * from snapTo is reported as Unit.
     */
    public final Object snapTo(float value, SuspendLambdaBase continuation) {
        Object obj = this.animatable.snapTo(continuation, value);
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return Unit.INSTANCE;
    }
}
