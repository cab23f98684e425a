/*
 * Kotlin continuation for VehicleFlowMapper.emit. invokeSuspend records the resumed value and sets
 * the sign bit of label, the Kotlin resume flag. It then re-enters emit with a null value and
 * itself as the continuation.
 */
package app.sync;

import app.control.VehicleFlowMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReaderEmitContinuation extends ContinuationImpl {
    public final VehicleFlowMapper reader;
    public Object result;
    public int label;

    public ReaderEmitContinuation(VehicleFlowMapper vehicleFlowMapper, Continuation continuation) {
        super(continuation);
        this.reader = vehicleFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.reader.emit(null, this);
    }
}
