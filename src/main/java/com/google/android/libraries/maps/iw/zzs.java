/*
 * Factory for file output sinks whose zza opens a FileOutputStream.
 */
package com.google.android.libraries.maps.iw;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public abstract class zzs {
    /**
     * Options are passed through to zzt, which decides append mode from them.
     */
    public static zzs zza(File file, zzp... options) {
        return new zzt(file, options);
    }

    public abstract FileOutputStream zza() throws FileNotFoundException;
}
