/*
 * Keeps the suspended state of MappingCollector.emit and calls emit again with this frame once the
 * awaited value is delivered.
 */
package app.control;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClimateEmitContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public final MappingCollector flow;

    public ClimateEmitContinuation(MappingCollector flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags the frame as a resumption, not a first call.
        this.stateBits |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
