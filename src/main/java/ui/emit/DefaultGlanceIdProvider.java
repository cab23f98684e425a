/*
 * Zero-argument provider whose invoke always throws IllegalStateException. LocalPreferences passes
 * INSTANCE to the W0_2 stored as defaultVisibility.
 */
package ui.emit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Throws because no default glance id is available.
 */
public final class DefaultGlanceIdProvider extends Lambda implements Function0 {
    public static final DefaultGlanceIdProvider INSTANCE = new DefaultGlanceIdProvider(0);

    @Override
    public final Object invoke() {
        throw new IllegalStateException("No default glance id");
    }

    /**
     * Arity 0 matches the argument-less invoke.
     */
    public DefaultGlanceIdProvider(int arity) {
        super(arity);
    }
}
