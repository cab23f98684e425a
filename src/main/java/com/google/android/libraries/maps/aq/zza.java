/*
 * A RecordsUpdater built with two null arguments whose stop callback always throws.
 */
package com.google.android.libraries.maps.aq;

import app.worker.RecordsUpdater;

public class zza extends RecordsUpdater {
    @Override
    public final void onStopped() {
        throw new NoSuchMethodError();
    }

    protected zza() {
        super(null, null);
    }
}
