/*
 * Frame for PreheatPlanController.runOneKeyPreheat, holding its function-typed arguments and other
 * values in the L$ fields so the method can continue after each suspension point.
 */
package app.control;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SequenceContinuation extends ContinuationImpl {
    public Object L$0;
    public Function2 L$1;
    public Function1 L$2;
    public Function1 L$3;
    public Function1 L$4;
    public Object L$5;
    public Object result;
    public int stateBits;
    public final PreheatPlanController this$0;

    public SequenceContinuation(PreheatPlanController controller, Continuation completion) {
        super(completion);
        this.this$0 = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        // All four arguments are null; the resumed method uses the copies saved on this frame.
        return this.this$0.runOneKeyPreheat(null, null, null, null, this);
    }
}
