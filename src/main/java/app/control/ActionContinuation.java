/*
 * Frame for a suspended VehicleViewModel.awaitWorkAndRefresh call: it keeps a view model and a
 * string across the suspension and re-enters that method with itself on resume.
 */
package app.control;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActionContinuation extends ContinuationImpl {
    public VehicleViewModel L$0;
    public String L$1;
    public Object result;
    public int stateBits;
    public final VehicleViewModel this$0;

    public ActionContinuation(VehicleViewModel viewModel, Continuation completion) {
        super(completion);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        // Both arguments are null because the method works from the values saved on this frame.
        return this.this$0.awaitWorkAndRefresh(null, null, this);
    }
}
