/*
 * Two-argument function object with three shared instances selected by variant. setProvider stores
 * a ResourceImageProvider into an EmittableImage. setColorFilter stores a ColorFilterHolder's
 * params, or null for a null holder. latestMatchingElement serves as a step for
 * ShadowScope.foldIn. The setters return Unit.
 */
package ui.emit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class EmittableImageSetter extends Lambda implements Function2 {
    public static final EmittableImageSetter setProvider = new EmittableImageSetter(2, 0);
    public static final EmittableImageSetter setColorFilter = new EmittableImageSetter(2, 1);
    /** Fold step that keeps the latest element of type X1.b_2. */
    public static final EmittableImageSetter latestMatchingElement = new EmittableImageSetter(2, 2);
    public final int variant;

    public EmittableImageSetter(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                ((EmittableImage) o).provider = (ResourceImageProvider) o1;
                return Unit.INSTANCE;
            case 1:
                {
                    EmittableImage image = (EmittableImage) o;
                    ColorFilterHolder holder = (ColorFilterHolder) o1;
                    image.colorFilterParams = holder != null ? holder.params : null;
                    return Unit.INSTANCE;
                }
            default:
                {
                    ModifierElement element = (ModifierElement) o1;
                    // Returns the element if it is an X1.b_2 and otherwise keeps the accumulator.
                    // For example, folding A then B, where only A matches, yields A; if nothing
                    // matches, the initial value comes back.
                    return element instanceof X1.b_2 ? element : o;
                }
        }
    }
}
