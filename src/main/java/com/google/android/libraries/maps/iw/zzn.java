/*
 * Suppressor that attaches a closing error to the primary one through the Throwable.addSuppressed
 * method found by reflection, and logs a warning instead if that call fails.
 */
package com.google.android.libraries.maps.iw;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

final class zzn implements zzq {
    public static final zzn zza;
    public static final Method zzb;

    static {
        zza = new zzn();

        Method m;
        try {
            // Any failure in the lookup leaves zzb null, which zzl uses to choose the logging-only
            // suppressor.
            m = Throwable.class.getMethod("addSuppressed", new Class[]{Throwable.class});
        } catch (Throwable t) {
            m = null;
        }

        zzb = m;
    }

    public zzn() {
    }

    @Override // zzq
    public final void zza(Closeable closeable, Throwable thrown, Throwable suppressed) {
        // Skipping the identical throwable avoids adding an exception as suppressed to itself.
        if (thrown == suppressed) {
            return;
        }

        try {
            Method m = zzb;
            Object[] args = {suppressed};
            m.invoke(thrown, args);
        } catch (Throwable t) {
            Logger logger = zzm.zza;
            Level level = Level.WARNING;

            String closeableStr = String.valueOf(closeable);
            // 42 is the length of "Suppressing exception thrown when closing ", so the builder
            // capacity fits the message exactly.
            int len = closeableStr.length() + 42;
            String msg = new StringBuilder(len)
                .append("Suppressing exception thrown when closing ")
                .append(closeableStr)
                .toString();

            logger.logp(level, "com.google.common.io.Closer$LoggingSuppressor", "suppress", msg, suppressed);
        }
    }
}
