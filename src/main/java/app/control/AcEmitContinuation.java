/*
 * Saves the suspended state of DispatchingCollector.emit and re-enters emit with this frame when
 * the awaited result arrives.
 */
package app.control;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AcEmitContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public final DispatchingCollector flow;

    public AcEmitContinuation(DispatchingCollector flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this frame as resumed rather than a fresh call.
        this.stateBits |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
