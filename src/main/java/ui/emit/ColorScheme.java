/*
 * Empty modifier. foldIn returns the initial value untouched, any is always false, and then
 * returns the other modifier, so chaining onto it yields the other side unchanged.
 * ShadowScope.then also skips INSTANCE on the right, and EmittableImage starts with it.
 */
package ui.emit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The default empty bundle of modifier elements
 */
public final class ColorScheme implements ShadowScope {
    public static final ColorScheme INSTANCE = new ColorScheme();

    @Override
    public final Object foldIn(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public final boolean any(Function1 predicate) {
        return false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final ShadowScope then(ShadowScope other) {
        return other;
    }

    @Override
    public final String toString() {
        return "Modifier";
    }
}
