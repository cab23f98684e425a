/*
 * Zero-argument provider with two shared instances. Variant 0 throws IllegalStateException and any
 * other variant returns null. LocalPreferences builds defaultColorStyle from the throwing instance
 * and passes the null instance to W.s_2.A for defaultSizeModifier.
 */
package ui.emit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultContextProvider extends Lambda implements Function0 {
    /** Throws because no default context is available. */
    public static final DefaultContextProvider throwingContextProvider = new DefaultContextProvider(0, 0);
    /** Returns null. */
    public static final DefaultContextProvider nullContextProvider = new DefaultContextProvider(0, 1);
    public final int variant;

    public DefaultContextProvider(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                throw new IllegalStateException("No default context");
            default:
                return null;
        }
    }
}
