package app.control;

public final class SeatEmitContinuation extends Z3.c_2 {
    public Object result;
    public int stateBits;
    public final VehicleFlowMapper flow;

    public SeatEmitContinuation(VehicleFlowMapper flow, X3.d_2 completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags resumption so VehicleFlowMapper.emit continues its saved state instead of handling
        // null as a new value.
        this.stateBits |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
