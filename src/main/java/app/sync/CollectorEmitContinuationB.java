/*
 * Keeps the resume result and label for a suspended MappingCollector.emit call. On each resume it
 * stores the incoming result, marks label and calls emit again, with null as the value and itself
 * as the continuation.
 */
package app.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.control.MappingCollector;

public final class CollectorEmitContinuationB extends ContinuationImpl {
    public Object result;
    /**
     * The |= below sets only the sign bit, so any step number held in the lower bits survives the
     * resume.
     */
    public int label;
    public final MappingCollector this$0;

    public CollectorEmitContinuationB(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = mappingCollector;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the resumed call before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit((Object) null, (Continuation) this);
    }
}
