/*
 * Resume hook for ItemCollector.emit. It saves the resumed value in result, sets the sign bit of
 * label and calls emit again with itself.
 */
package app.sync;

import app.flow.ItemCollector;

public final class StreamEmitContinuation extends Z3.c_2 {
    public final ItemCollector stream;
    public Object result;
    public int label;

    public StreamEmitContinuation(ItemCollector itemCollector, X3.d_2 continuation) {
        super(continuation);
        this.stream = itemCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.stream.emit(null, this);
    }
}
