/*
 * Resume hook for ItemCollector.emit. It saves the resumed value, sets the sign bit of label and
 * re-enters emit with itself as the continuation.
 */
package app.sync;

import app.flow.ItemCollector;

public final class ItemEmitContinuation extends Z3.c_2 {
    public final ItemCollector flow;
    public Object result;
    public int label;

    public ItemEmitContinuation(ItemCollector itemCollector, X3.d_2 continuation) {
        super(continuation);
        this.flow = itemCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
