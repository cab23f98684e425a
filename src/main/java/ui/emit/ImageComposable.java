/*
 * Captures every argument of an image call so it can be replayed. invoke takes the composer from
 * its first argument, ignores the second, and calls android.support.v4.media.session.a_2.c with
 * the stored values and changed | 1.
 */
package ui.emit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Recomposes the image with the captured arguments.
 */
public final class ImageComposable extends Lambda implements Function2 {
    public final ResourceImageProvider provider;
    public final String contentDescription;
    public final ShadowScope modifier;
    public final int contentScale;
    public final ColorFilterHolder colorFilter;
    /**
     * Passed on with bit 0 forced on, never as stored.
     */
    public final int changed;

    public ImageComposable(ResourceImageProvider provider, String contentDescription, ShadowScope modifier,
            int contentScale, ColorFilterHolder colorFilter, int changed) {
        super(2);
        this.provider = provider;
        this.contentDescription = contentDescription;
        this.modifier = modifier;
        this.contentScale = contentScale;
        this.colorFilter = colorFilter;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        W.r_2 composer = (W.r_2) o;
        // For example, 4 becomes 5 and 5 stays 5.
        int flags = changed | 1;
        android.support.v4.media.session.a_2.c(provider, contentDescription, modifier, contentScale, colorFilter,
                composer, flags);
        return Unit.INSTANCE;
    }
}
