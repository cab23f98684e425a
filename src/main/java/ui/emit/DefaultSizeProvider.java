/*
 * Zero-argument provider with two shared instances. Variant 0 returns V1.a_2.A and any other
 * variant throws IllegalStateException. LocalPreferences builds defaultTextStyle from the throwing
 * instance and passes the other instance to W.s_2.c0.
 */
package ui.emit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultSizeProvider extends Lambda implements Function0 {
    /** Returns the default size. */
    public static final DefaultSizeProvider defaultSizeProvider = new DefaultSizeProvider(0, 0);
    /** Throws because no default size is available. */
    public static final DefaultSizeProvider throwingSizeProvider = new DefaultSizeProvider(0, 1);
    public final int variant;

    public DefaultSizeProvider(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return V1.a_2.A;
            default:
                throw new IllegalStateException("No default size");
        }
    }
}
