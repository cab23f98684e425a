/*
 * Closes registered streams in reverse order of registration and handles their failures through a
 * shared suppressor. The static block picks the suppressor that attaches exceptions through
 * Throwable.addSuppressed when that method was found, and otherwise the one that only logs.
 * zza(Throwable) records the primary failure before close runs, and close then leaves that failure
 * as the one to report.
 */
package com.google.android.libraries.maps.iw;

import com.google.android.libraries.maps.ij.zzay;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;

public final class zzl implements Closeable {
    private static final zzq zza;

    private final ArrayDeque zzc;
    private Throwable zzd;
    private final zzq zzb;

    static {
        // Prefer attaching suppressed exceptions when Throwable.addSuppressed is available, else only log them.
        Method m = zzn.zzb;
        if (m != null) {
            zza = zzn.zza;
        } else {
            zza = zzo.zza;
        }
    }

    private zzl(zzq suppressor) {
        this.zzc = new ArrayDeque(4);
        // Calling getClass on the argument throws at once when the suppressor is null.
        suppressor.getClass();
        this.zzb = suppressor;
    }

    public static zzl zza() {
        return new zzl(zza);
    }

    @Override
    public final void close() {
        // Starts from any failure recorded by zza(Throwable), so closing errors are passed as
        // suppressed to it instead of replacing it.
        Throwable prevThrown = this.zzd;
        while (true) {
            ArrayDeque deque = this.zzc;
            if (!deque.isEmpty()) {
                // addFirst on registration plus removeFirst here closes the last registered stream
                // first.
                Closeable removed = (Closeable) deque.removeFirst();
                try {
                    removed.close();
                } catch (Throwable t) {
                    // The first closing error becomes the primary one; each later error goes to
                    // the suppressor together with that primary.
                    if (prevThrown == null) {
                        prevThrown = t;
                    } else {
                        this.zzb.zza(removed, prevThrown, t);
                    }
                }
            } else {
                // Only a failure raised while closing, with none recorded beforehand, is passed to
                // zzay.zza and then thrown as an AssertionError.
                if (this.zzd == null && prevThrown != null) {
                    zzay.zza(prevThrown);
                    throw new AssertionError(prevThrown);
                }
                return;
            }
        }
    }

    public final void zza(FileOutputStream closeable) {
        this.zzc.addFirst(closeable);
    }

    /**
     * Stores the failure so a later close treats it as primary, then always ends by throwing.
     */
    public final void zza(Throwable t) {
        this.zzd = t;
        zzay.zza(t);
        throw new RuntimeException(t);
    }
}
