package app.control;

public final class ControllerStateContinuation extends Z3.c_2 {
    public VehicleViewModel L$0;
    public String L$1;
    public Object result;
    public int stateBits;
    public final VehicleViewModel this$0;

    public ControllerStateContinuation(VehicleViewModel viewModel, Z3.c_2 completion) {
        super(completion);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells runWithTimeout this frame is a resumption, so it reads the
        // saved state instead of starting over.
        this.stateBits |= Integer.MIN_VALUE;
        return VehicleViewModel.runWithTimeout(this.this$0, null, null, null, this);
    }
}
