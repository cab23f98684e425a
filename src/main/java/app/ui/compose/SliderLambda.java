/*
 * Two-argument composable lambda that forwards its captured enabled flag, click callback,
 * modifier, state, alignment, content and AnimationSpec to LinearCurves.slider, together with the
 * Composer taken from its first argument.
 */
package app.ui.compose;

import content.AnimationSpec;

import functions.ComposableContent;
import functions.SuspendFunction2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import lambdas.AbstractLambda;

import modifiers.Alignment;
import modifiers.ComposeModifier;

import runtime.Composer;
import runtime.ComposerUtils;

public final class SliderLambda extends AbstractLambda implements SuspendFunction2 {
    public final AnimationSpec shape;
    public final boolean enabled;
    public final Function0 onClick;
    public final ComposeModifier modifier;
    public final ValueHolder state;
    public final Alignment alignment;
    public final ComposableContent content;

    public SliderLambda(boolean enabled, Function0 onClick, ComposeModifier modifier, ValueHolder state, Alignment alignment, ComposableContent content, AnimationSpec shape, int flags) {
        super(2);

        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.state = state;
        this.alignment = alignment;
        this.content = content;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // As in ContentLambda, the flags passed on are changedInstance of the constant 1572865,
        // worked out afresh on each call.
        int changed = ComposerUtils.changedInstance(1572865);
        // Arguments follow constructor order; the field named shape holds the AnimationSpec and
        // goes into slider's seventh position, just before the composer and the flags.
        LinearCurves.slider(this.enabled, this.onClick, this.modifier, this.state, this.alignment, this.content, this.shape,
                composer, changed);
        return Unit.INSTANCE;
    }

}
