/*
 * Two-argument setter that copies the int field a of a W1.k_2 value into an EmittableImage's
 * contentScale and returns Unit.
 */
package ui.emit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ContentScaleReset extends Lambda implements Function2 {
    /**
     * One shared instance; arity 2 matches the two arguments that invoke takes.
     */
    public static final ContentScaleReset INSTANCE = new ContentScaleReset(2);

    @Override
    public final Object invoke(Object o, Object o1) {
        EmittableImage image = (EmittableImage) o;
        // The second argument is the boxed content scale to store.
        image.contentScale = ((W1.k_2) o1).a;
        return Unit.INSTANCE;
    }

    public ContentScaleReset(int arity) {
        super(arity);
    }
}
