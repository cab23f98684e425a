package app.control;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StatusContinuation extends ContinuationImpl {
    public ControlTaskStatusCollector L$0;
    public Object result;
    public int stateBits;
    public final ControlTaskStatusCollector this$0;

    public StatusContinuation(ControlTaskStatusCollector collector, Continuation completion) {
        super(completion);
        this.this$0 = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        // Status handling resumes inside emit from this frame; the null status is ignored
        // on the resume path.
        return this.this$0.emit(null, this);
    }
}
