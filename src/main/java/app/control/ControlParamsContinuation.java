package app.control;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.my.mg.feature.vehicle.data.model.HeatSeatParams;
import com.my.mg.feature.vehicle.data.model.WindowControlParams;

public final class ControlParamsContinuation extends ContinuationImpl {
    public VehicleViewModel L$0;
    public String L$1;
    public String L$2;
    public Object L$3;
    public HeatSeatParams L$4;
    public WindowControlParams L$5;
    public Object result;
    public int stateBits;
    public final VehicleViewModel this$0;

    public ControlParamsContinuation(VehicleViewModel viewModel, Continuation completion) {
        super(completion);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        // Arguments are null because sendNetworkControl restores them from the L$ fields saved on this
        // frame when the sign bit is set.
        return this.this$0.sendNetworkControl(null, null, null, null, null, this);
    }
}
