/*
 * A Function0 whose invoke always returns null, shared through INSTANCE, which passes arity 0 to
 * the n_2 superclass.
 */
package app.ui.viewmodel;

import h4.n_2;

import kotlin.jvm.functions.Function0;

public final class NullLambda extends n_2 implements Function0 {
    public static final NullLambda INSTANCE = new NullLambda(0);

    @Override
    public final Object invoke() {
        return null;
    }

    public NullLambda(int arity) {
        super(arity);
    }
}
