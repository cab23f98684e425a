package ui;

import kotlin.jvm.functions.Function0;

import lambda.ArityLambda;

/**
 * Initializer that creates a fresh AnimatedPanel at the captured page index. rememberPagerState
 * passes it to rememberSaveable.
 */
public final class NewStateFactory extends ArityLambda implements Function0 {
    public final int index;

    public NewStateFactory(int i) {
        super(0);
        this.index = i;
    }

    @Override
    public final Object invoke() {
        return new AnimatedPanel(this.index, 0);
    }
}
