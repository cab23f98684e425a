/*
 * Binder base class that serves itself as its own local interface and turns incoming transactions
 * over to subclasses through dispatchTransaction, checking the interface token first.
 */
package com.google.android.gms.internal.stable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzb extends Binder implements IInterface {
    /**
     * Registering this object under the descriptor means a local lookup for that descriptor
     * returns this same object.
     */
    public zzb(String descriptor) {
        attachInterface(this, descriptor);
    }
    
    @Override
    public final IBinder asBinder() {
        return this;
    }
    
    /**
     * Subclasses override this to handle a code; returning false marks the transaction as not
     * handled, which is the default.
     */
    public boolean dispatchTransaction(Parcel parcel, int code) {
        return false;
    }
    
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result;
        // Codes above the last user transaction code are handled by Binder itself.
        if (code > 16777215) {
            result = super.onTransact(code, data, reply, flags);
        } else {
            // For user codes the caller must have written this interface's descriptor, or the
            // parcel is rejected before any dispatch.
            data.enforceInterface(getInterfaceDescriptor());
            result = false;
        }

        if (result) {
            return true;
        }

        // Only reached when Binder did not handle the code; the reply parcel and code are what the
        // subclass receives.
        return dispatchTransaction(reply, code);
    }
}
