/*
 * Frame that keeps the view model and string of SentinelViewModel.resolveControlPassword across a
 * suspension and resumes that static method with itself.
 */
package app.control;

public final class StateContinuation extends Z3.c_2 {
    public SentinelViewModel L$0;
    public String L$1;
    public Object result;
    public int stateBits;
    public final SentinelViewModel this$0;

    public StateContinuation(SentinelViewModel viewModel, Z3.c_2 completion) {
        super(completion);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags this call as a resumption.
        this.stateBits |= Integer.MIN_VALUE;
        return SentinelViewModel.resolveControlPassword(this.this$0, this);
    }
}
