/*
 * Suppressor that only logs each closing error as a warning and leaves the primary throwable
 * unchanged.
 */
package com.google.android.libraries.maps.iw;

import java.io.Closeable;
import java.util.logging.Level;
import java.util.logging.Logger;

final class zzo implements zzq {
    public static final zzo zza;

    static {
        zza = new zzo();
    }

    public zzo() {
    }

    @Override // zzq
    public final void zza(Closeable closeable, Throwable thrown, Throwable suppressed) {
        Logger logger = zzm.zza;
        Level level = Level.WARNING;

        String closeableStr = String.valueOf(closeable);
        // The prefix is 42 characters, so this capacity matches the final message length.
        int len = closeableStr.length() + 42;
        String msg = new StringBuilder(len)
            .append("Suppressing exception thrown when closing ")
            .append(closeableStr)
            .toString();

        logger.logp(level, "com.google.common.io.Closer$LoggingSuppressor", "suppress", msg, suppressed);
    }
}
