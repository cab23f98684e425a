/*
 * Holds only the last resumed result and a label, with no saved locals; resuming stores the
 * result, sets the label's sign bit and calls runLoop with 0L and this continuation.
 */
package app.ui.compose;

import continuations.ContinuationImpl;

// Continuation for FadeController.runLoop.
public final class ScrollLoopContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FadeController owner;

    public ScrollLoopContinuation(FadeController owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runLoop(0L, this);
    }
}
