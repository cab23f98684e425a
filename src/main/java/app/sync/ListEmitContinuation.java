/*
 * Resume hook for ItemCollector.emit. It keeps the resumed value in result, marks label with its
 * sign bit and calls emit again with itself.
 */
package app.sync;

import app.flow.ItemCollector;

public final class ListEmitContinuation extends Z3.c_2 {
    public final ItemCollector sink;
    public Object result;
    public int label;

    public ListEmitContinuation(ItemCollector itemCollector, X3.d_2 continuation) {
        super(continuation);
        this.sink = itemCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.sink.emit(null, this);
    }
}
