/*
 * Kotlin continuation for VehicleFlowMapper.emit. On resume it keeps the value in result and sets
 * the sign bit of label as the resume flag. It then re-enters emit with itself.
 */
package app.sync;

import app.control.VehicleFlowMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SinkEmitContinuation extends ContinuationImpl {
    public final VehicleFlowMapper sink;
    public Object result;
    public int label;

    public SinkEmitContinuation(VehicleFlowMapper vehicleFlowMapper, Continuation continuation) {
        super(continuation);
        this.sink = vehicleFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.sink.emit(null, this);
    }
}
