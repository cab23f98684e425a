/*
 * Two-argument function object with two shared instances selected by variant; each is used as a
 * fold step or a setter.
 */
package ui.emit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ModifierLambda extends Lambda implements Function2 {
    /** Joins the descriptions of modifier elements with ", ". */
    public static final ModifierLambda joinModifierNames = new ModifierLambda(2, 0);
    /** Sets the modifier of an {@link EmittableImage}. */
    public static final ModifierLambda setModifier = new ModifierLambda(2, 1);
    public final int variant;

    public ModifierLambda(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    String acc = (String) o;
                    ModifierElement modifier = (ModifierElement) o1;
                    // Starting a fold from "" makes the first element's toString the whole text;
                    // later elements follow ", ". For example, A then B gives "A, B".
                    return acc.length() == 0 ? modifier.toString() : acc + ", " + modifier;
                }
            // Any variant other than 0 takes this branch and returns Unit.
            default:
                ((EmittableImage) o).modifier = (ShadowScope) o1;
                return Unit.INSTANCE;
        }
    }
}
