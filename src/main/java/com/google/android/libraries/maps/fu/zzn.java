/*
 * Runtime exception with a fixed message whose getMessage formats that message with the
 * constructor arguments. If formatting throws, it builds a fallback string listing each argument
 * and the formatting error instead, so getMessage does not throw.
 */
package com.google.android.libraries.maps.fu;

import helpers.ComposeHelpers;

public final class zzn extends RuntimeException {
    private final String zza;
    private final Object[] zzb;

    public zzn(Object... args) {
        this.zza = "addExtrudedRoadsWithNormalsAndWidths called with vertex shader texture fetching enabled";
        this.zzb = args;
    }

    @Override
    public final String getMessage() {
        String message = this.zza;
        Object[] args = this.zzb;
        try {
            return String.format(message, args);
        } catch (Exception error) {
            // The fallback starts from ComposeHelpers.buildThree with the prefix, the raw message
            // and ": [", then appends each argument and ", ", so arguments (1, null) give "...:
            // [1, null, ]: " followed by the error.
            StringBuilder sb = ComposeHelpers.buildThree("Error formatting log message: ", message, ": [");
            if (args != null) {
                for (Object obj : args) {
                    String str;
                    if (obj == null) {
                        str = "null";
                    } else {
                        // An argument whose toString throws is shown by its class name, so one bad
                        // argument cannot break the fallback message.
                        try {
                            str = String.valueOf(obj);
                        } catch (Exception e) {
                            str = obj.getClass().getName();
                        }
                    }
                    sb.append(str);
                    sb.append(", ");
                }
            }

            sb.append("]: ");
            String errorStr;
            try {
                // The formatting error is rendered the same guarded way, falling back to its class
                // name.
                errorStr = String.valueOf(error);
            } catch (Exception e) {
                errorStr = error.getClass().getName();
            }
            sb.append(errorStr);
            return sb.toString();
        }
    }
}
