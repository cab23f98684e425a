/*
 * Kotlin continuation for DispatchingCollector.emit. On resume it stores the value in result and
 * sets the sign bit of label as the resume flag. It then re-enters emit with a null value and
 * itself as the continuation.
 */
package app.sync;

import app.control.DispatchingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public final DispatchingCollector flow;
    public Object result;
    public int label;

    public FlowEmitContinuation(DispatchingCollector dispatchingCollector, Continuation continuation) {
        super(continuation);
        this.flow = dispatchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
