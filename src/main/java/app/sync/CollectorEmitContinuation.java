/*
 * Keeps the resume result and a label for a suspended EmitCollector.emit call. On resume it
 * records the result and calls emit again, passing null and itself.
 */
package app.sync;

import app.flow.EmitCollector;

public final class CollectorEmitContinuation extends Z3.c_2 {
    public Object result;
    public int label;
    public final EmitCollector this$0;

    public CollectorEmitContinuation(EmitCollector collector, X3.d_2 continuation) {
        super(continuation);
        this.this$0 = collector;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the resumed call before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit((Object) null, (X3.d_2) this);
    }
}
