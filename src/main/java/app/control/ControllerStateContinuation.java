package app.control;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControllerStateContinuation extends ContinuationImpl {
    public VehicleViewModel L$0;
    public String L$1;
    public Object result;
    public int stateBits;
    public final VehicleViewModel this$0;

    public ControllerStateContinuation(VehicleViewModel viewModel, Continuation completion) {
        super(completion);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells sendBluetoothControl this frame is a resumption, so it reads the
        // saved state instead of starting over.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.sendBluetoothControl(null, null, null, this);
    }
}
