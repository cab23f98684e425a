/*
 * File-backed sink that keeps the target file and its options, and opens an output stream that
 * appends or overwrites by whether the options contain APPEND.
 */
package com.google.android.libraries.maps.iw;

import com.google.android.libraries.maps.il.zzdw;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

final class zzt extends zzs {
    private final File zza;
    private final zzdw<zzp> zzb;

    public zzt(File file, zzp... options) {
        this.zza = file;
        // The options array is converted once by zzdw.zza_3, and lookups and toString use the
        // converted form.
        zzdw<zzp> options2 = zzdw.zza_3(options);
        this.zzb = options2;
    }

    @Override
    public final String toString() {
        String fileStr = String.valueOf(this.zza);
        String optionsStr = String.valueOf(this.zzb);

        // 20 covers "Files.asByteSink(" (17), ", " (2) and ")" (1), so the capacity matches the
        // final string.
        int len = fileStr.length() + 20 + optionsStr.length();
        return new StringBuilder(len)
            .append("Files.asByteSink(")
            .append(fileStr).append(", ").append(optionsStr).append(")")
            .toString();
    }

    @Override // zzs
    public final FileOutputStream zza() throws FileNotFoundException {
        File file = this.zza;
        // Without APPEND the stream starts at the beginning of the file instead of adding to its
        // end.
        boolean append = this.zzb.contains(zzp.APPEND);
        return new FileOutputStream(file, append);
    }
}
