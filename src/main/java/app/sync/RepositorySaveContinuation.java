/*
 * Resume hook for DeviceRecord.save. It keeps the resumed value in result, sets the sign bit of
 * label and calls save again with itself as the continuation.
 */
package app.sync;

import app.model.DeviceRecord;

public final class RepositorySaveContinuation extends Z3.c_2 {
    public final DeviceRecord repositoryHolder;
    public DeviceRecord repository;
    public Object result;
    public int label;

    public RepositorySaveContinuation(DeviceRecord deviceRecord, Z3.c_2 continuation) {
        super(continuation);
        this.repositoryHolder = deviceRecord;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repositoryHolder.save(this);
    }
}
