package ui.emit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The bundle of Modifiers
 */
public interface ShadowScope {
    /**
     * Creates a composed modifier such that this modifier's elements
     * wrap all the other modifier's elements. The result modifier can be
     * used to further extend the chain of elements using something like:
     * `mod.then(otherA).then(otherB)`.
     *
     * Pseudocode: Upstream(then(Downstream)) => Upstream(Downstream())
     */
    default ShadowScope then(ShadowScope other) {
        // Appending the empty modifier returns this, so no Bitmap wrapper is made for it. Any
        // other argument is wrapped, even this itself.
        if (other == ColorScheme.INSTANCE) {
            return this;
        }
        return new Bitmap(this, other);
    }

    /**
     * Accumulates values and applies the given operation to the current value and
     * each element from outside in.
     * Similarly to calling `fold` on a collection, the value returned by the operation
     * on each element is used as the initial value for the next step.
     * This method can be used to export all elements and their values from the Modifier.
     */
    Object foldIn(Object initial, Function2 operation);

    /**
     * Returns `true` if the predicate returns true for any element in this modifier.
     */
    boolean any(Function1 predicate);

    /**
     * Every implementation shown here returns true.
     */
    boolean isValid();
}
