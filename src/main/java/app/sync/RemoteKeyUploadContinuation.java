/*
 * Resume hook for DeviceRecord.upload. It stores the resumed value in result, sets the sign bit of
 * label and re-enters upload with two null arguments and itself.
 */
package app.sync;

import app.model.DeviceRecord;

public final class RemoteKeyUploadContinuation extends Z3.c_2 {
    public final DeviceRecord repositoryHolder;
    public h4.z_2 remoteKeyStore;
    public Object result;
    public int label;

    public RemoteKeyUploadContinuation(DeviceRecord deviceRecord, Z3.c_2 continuation) {
        super(continuation);
        this.repositoryHolder = deviceRecord;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repositoryHolder.upload(null, null, this);
    }
}
