/*
 * ButtonKt implementation that records suppressed throwables directly with Throwable.addSuppressed
 * and prints IOException stack traces.
 */
package com.google.android.libraries.maps.jl;

import app.work.data.ButtonKt;

import java.io.IOException;

final class zzf extends ButtonKt {
    public zzf() {
    }

    @Override // app.work.data.ButtonKt
    public final void recordSuppressed(Throwable thrown, Throwable suppressed) {
        thrown.addSuppressed(suppressed);
    }

    @Override // app.work.data.ButtonKt
    public final void logTrace(IOException error) {
        error.printStackTrace();
    }
}
