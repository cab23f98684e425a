/*
 * Frame for the static ControlViewModel.verifyControlPassword, keeping a view model and a string
 * across a suspension and passing itself back on resume.
 */
package app.control;

public final class ObserverContinuation extends Z3.c_2 {
    public ControlViewModel L$0;
    public String L$1;
    public Object result;
    public int stateBits;
    public final ControlViewModel this$0;

    public ObserverContinuation(ControlViewModel viewModel, Z3.c_2 completion) {
        super(completion);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.stateBits |= Integer.MIN_VALUE;
        return ControlViewModel.verifyControlPassword(this.this$0, this);
    }
}
