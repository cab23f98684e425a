/*
 * Resume hook for MappingCollector.emit. It saves the resumed value, sets the sign bit of label
 * and re-enters emit with a null value and itself.
 */
package app.sync;

import app.control.MappingCollector;

public final class ResultEmitContinuation extends Z3.c_2 {
    public final MappingCollector flow;
    public Object result;
    public int label;

    public ResultEmitContinuation(MappingCollector mappingCollector, X3.d_2 continuation) {
        super(continuation);
        this.flow = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
