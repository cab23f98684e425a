/*
 * Keeps the resume result and label for a suspended VehicleFlowMapper.emit call. On each resume it
 * stores the result, marks label and calls emit again, giving null as the value and itself as the
 * continuation.
 */
package app.sync;

import app.control.VehicleFlowMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceEmitContinuation extends ContinuationImpl {
    public Object result;
    /**
     * The |= below changes only the sign bit, so any step number in the lower bits stays intact
     * across the resume.
     */
    public int label;
    public final VehicleFlowMapper this$0;

    public SourceEmitContinuation(VehicleFlowMapper vehicleFlowMapper, Continuation continuation) {
        super(continuation);
        this.this$0 = vehicleFlowMapper;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the resumed call before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit((Object) null, (Continuation) this);
    }
}
