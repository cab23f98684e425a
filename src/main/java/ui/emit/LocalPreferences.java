/*
 * Builds four static values once, in a fixed order, from the default providers: three W0_2 objects
 * and one W.s_2.A result. It then calls W.s_2.c0 with the size provider.
 */
package ui.emit;

import W.M_2;
import W.W0_2;

/**
 * Composition locals created from the default providers.
 */
public abstract class LocalPreferences {
    public static final W0_2 defaultTextStyle;
    public static final W0_2 defaultColorStyle;
    public static final M_2 defaultSizeModifier;
    public static final W0_2 defaultVisibility;

    static {
        DefaultSizeProvider throwingSize = DefaultSizeProvider.throwingSizeProvider;
        // Built from the throwing size provider; defaultColorStyle below comes from the throwing
        // context provider.
        defaultTextStyle = new W0_2(throwingSize);
        DefaultContextProvider throwingContext = DefaultContextProvider.throwingContextProvider;
        defaultColorStyle = new W0_2(throwingContext);
        defaultSizeModifier = W.s_2.A(DefaultContextProvider.nullContextProvider);
        defaultVisibility = new W0_2(DefaultGlanceIdProvider.INSTANCE);
        // The result of this call is not stored.
        W.s_2.c0(DefaultSizeProvider.defaultSizeProvider);
    }
}
