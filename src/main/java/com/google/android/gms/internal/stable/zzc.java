/*
 * Static setup that sets the constant to 0 and queries this class's loader.
 */
package com.google.android.gms.internal.stable;

public abstract class zzc {
    public static final int a;
    
    static {
        a = 0;
        zzc.class.getClassLoader();
    }
}
