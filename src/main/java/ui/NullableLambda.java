package ui;

import function.ActionCallback;

import lambda.ArityLambda;

/**
 * One-argument lambda that always returns null. The argument must be a Number or the cast throws.
 */
public final class NullableLambda extends ArityLambda implements ActionCallback {
    public NullableLambda(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        ((Number) obj).intValue();
        return null;
    }
}
