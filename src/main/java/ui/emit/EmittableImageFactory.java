/*
 * Function reference whose invoke returns a new EmittableImage on each call. The constructor
 * arguments only describe the reference to the Kotlin runtime: arity 0, owner class, name and JVM
 * signature.
 */
package ui.emit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Reference to the {@link EmittableImage} constructor. */
public final class EmittableImageFactory extends FunctionReferenceImpl implements Function0 {
    public static final EmittableImageFactory INSTANCE =
            new EmittableImageFactory(0, EmittableImage.class, "<init>", "<init>()V", 0);

    @Override
    public final Object invoke() {
        return new EmittableImage();
    }

    public EmittableImageFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
