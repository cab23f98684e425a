/*
 * Stores the controller in L$0 together with the last resumed result and a label. Each resume
 * writes the result, sets the label's sign bit and calls awaitFling again with this object.
 */
package app.ui.compose;

import continuations.ContinuationImpl;

// Continuation for FadeController.awaitFling.
public final class FlingContinuation extends ContinuationImpl {
    public FadeController L$0;
    public Object result;
    public int label;
    public final FadeController owner;

    public FlingContinuation(FadeController owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitFling(this);
    }

}
