package app.control;

public final class StatusContinuation extends Z3.c_2 {
    public ControlTaskStatusCollector L$0;
    public Object result;
    public int stateBits;
    public final ControlTaskStatusCollector this$0;

    public StatusContinuation(ControlTaskStatusCollector collector, X3.d_2 completion) {
        super(completion);
        this.this$0 = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        // Status handling resumes inside handleStatus from this frame; the null status is ignored
        // on the resume path.
        return this.this$0.handleStatus(null, this);
    }
}
