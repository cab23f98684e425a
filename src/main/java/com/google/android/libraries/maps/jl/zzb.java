/*
 * Concurrent registry from a throwable to a list of throwables, keyed through zze wrappers. Each
 * lookup first removes keys that the reference queue has handed back, then finds or creates the
 * list for the given throwable.
 */
package com.google.android.libraries.maps.jl;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class zzb {
    /**
     * 16 initial capacity, load factor 0.75 and concurrency level 10.
     */
    private final ConcurrentHashMap<zze, List<Throwable>> zza = new ConcurrentHashMap<>(16, 0.75f, 10);
    private final ReferenceQueue<Throwable> zzb = new ReferenceQueue<>();

    public zzb() {
    }

    public final List<Throwable> zza(Throwable thrown, boolean createIfAbsent) {
        ReferenceQueue<Throwable> q = this.zzb;
        // Drop entries whose throwables have been garbage collected.
        Reference<? extends Throwable> ref = q.poll();
        while (ref != null) {
            this.zza.remove(ref);
            ref = q.poll();
        }

        // Lookup keys are built without the queue, while stored keys built below carry it, so only
        // stored keys are handed back through the queue.
        Object key = new zze(thrown, null);
        List<Throwable> result = this.zza.get(key);

        // With createIfAbsent false a missing entry returns null.
        if (createIfAbsent) {
            if (result != null) {
                return result;
            }

            Vector<Throwable> newVector = new Vector<>(2);
            zze refKey = new zze(thrown, q);

            // putIfAbsent settles a race: if another thread stored a list first, that list is
            // returned and the new vector is dropped.
            List<Throwable> existing = this.zza.putIfAbsent(refKey, newVector);
            if (existing == null) {
                existing = newVector;
            }
            result = existing;
        }

        return result;
    }
}
