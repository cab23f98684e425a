/*
 * Kotlin continuation for VehicleFlowMapper.emit. invokeSuspend keeps the resumed value in result
 * and sets the sign bit of label to mark a resume. It then calls emit again with itself, so the
 * saved state is picked up.
 */
package app.sync;

import app.control.VehicleFlowMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EventEmitContinuation extends ContinuationImpl {
    public final VehicleFlowMapper events;
    public Object result;
    public int label;

    public EventEmitContinuation(VehicleFlowMapper vehicleFlowMapper, Continuation continuation) {
        super(continuation);
        this.events = vehicleFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.events.emit(null, this);
    }
}
