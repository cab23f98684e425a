/*
 * Stores the controller in L$0 and a float, along with the last resumed result and a label.
 * Resuming records the result, sets the label's sign bit and calls animateTo with 0.0f and this
 * continuation.
 */
package app.ui.compose;

import continuations.ContinuationImpl;

// Continuation for FadeController.animateTo.
public final class ValueAnimationContinuation extends ContinuationImpl {
    public FadeController L$0;
    public float targetValue;
    public Object result;
    public int label;
    public final FadeController owner;

    public ValueAnimationContinuation(FadeController owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.animateTo(0.0f, this);
    }

}
