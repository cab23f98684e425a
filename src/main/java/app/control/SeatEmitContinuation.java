/*
 * Saves the paused state of VehicleFlowMapper.emit and, on resumption, hands this frame back to
 * emit with a null value.
 */
package app.control;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SeatEmitContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public final VehicleFlowMapper flow;

    public SeatEmitContinuation(VehicleFlowMapper flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells a resumed frame apart from a new call.
        this.stateBits |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
