/*
 * Static setup that sets the constant to 0 and converts one millisecond to nanoseconds.
 */
package com.google.android.libraries.maps.fu;

import java.util.concurrent.TimeUnit;

public abstract class zzo {
    public static final int a;

    static {
        a = 0;
        TimeUnit.MILLISECONDS.toNanos(1L);
    }
}
