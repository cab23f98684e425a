package app.control;

public final class ClimateEmitContinuation extends Z3.c_2 {
    public Object result;
    public int stateBits;
    public final MappingCollector flow;

    public ClimateEmitContinuation(MappingCollector flow, X3.d_2 completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Resumption marker for MappingCollector.emit; the null argument is unused on the resume
        // path.
        this.stateBits |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
