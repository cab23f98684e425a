/*
 * Leaf of a modifier chain. foldIn applies the operation once with itself, any returns the
 * predicate's result on itself, and isValid is true.
 */
package ui.emit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A single element contained in a {@link ShadowScope}
 */
public interface ModifierElement extends ShadowScope {
    @Override
    default Object foldIn(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    default boolean any(Function1 predicate) {
        return (Boolean) predicate.invoke(this);
    }

    @Override
    default boolean isValid() {
        return true;
    }
}
