package app.sync;

import app.control.MappingCollector;

public final class CollectorEmitContinuationB extends Z3.c_2 {
    public Object result;
    public int label;
    public final MappingCollector this$0;

    public CollectorEmitContinuationB(MappingCollector mappingCollector, X3.d_2 continuation) {
        super(continuation);
        this.this$0 = mappingCollector;
    }

    /**
     * Saves the result, then sets the sign bit so emit continues from the suspended point rather
     * than restarting.
     */
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the resumed call before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit((Object) null, (X3.d_2) this);
    }
}
