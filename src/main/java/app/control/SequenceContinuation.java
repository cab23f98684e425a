package app.control;

public final class SequenceContinuation extends Z3.c_2 {
    public Object L$0;
    public g4.d_2 L$1;
    public g4.b_2 L$2;
    public g4.b_2 L$3;
    public g4.b_2 L$4;
    public Object L$5;
    public Object result;
    public int stateBits;
    public final PreheatPlanController this$0;

    public SequenceContinuation(PreheatPlanController controller, Z3.c_2 completion) {
        super(completion);
        this.this$0 = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        // The four null arguments are placeholders; runOneKeyPreheat takes them back from L$
        // fields saved for the multi-step sequence.
        return this.this$0.runOneKeyPreheat(null, null, null, null, this);
    }
}
