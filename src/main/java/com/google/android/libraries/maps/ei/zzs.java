/*
 * Synchronized object pool named for vertex builders: zzc hands out pooled objects and falls back
 * to the subclass factory zza when empty.
 */
package com.google.android.libraries.maps.ei;

import com.google.android.apps.gmm.map.internal.vector.gl.zzr;

import java.util.ArrayList;

public abstract class zzs<T> {
    private final ArrayList zzb = new ArrayList();
    private final int zzf;
    private final String zze;

    public zzs() {
        this.zzf = 3;
        this.zze = "Other Caches: VertexBuilders";
    }

    /**
     * Takes the most recently stored object from the end of the list, or asks zza for a new one
     * when the list is empty.
     */
    public final synchronized T zzc() {
        int i;
        i = this.zzb.size();
        if (i == 0) {
            return (T) zza();
        } else {
            return (T) zzb.remove(i - 1);
        }
    }

    public abstract zzr zza();

    @Override
    public final String toString() {
        // For an empty pool this prints "ObjectPool[name: Other Caches: VertexBuilders; 0/3]",
        // which is the current size over zzf.
        int size = zzb.size();
        String name = this.zze;

        StringBuilder sb = new StringBuilder("ObjectPool[name: ");
        sb.append(name);
        sb.append("; ");
        sb.append(size);
        sb.append("/");
        sb.append(this.zzf);
        sb.append("]");

        return sb.toString();
    }
}
