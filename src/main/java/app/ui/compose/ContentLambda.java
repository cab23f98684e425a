/*
 * Wraps a ContentSlot call as a two-argument lambda that a Composer can invoke. The constructor
 * captures the state, the enabled flag, a shape modifier, two colours and a tonal elevation, and
 * every invoke replays them into content.invoke together with the composer.
 */
package app.ui.compose;

import functions.SuspendFunction2;

import kotlin.Unit;

import lambdas.AbstractLambda;

import modifiers.ComposeModifier;

import runtime.Composer;
import runtime.ComposerUtils;

public final class ContentLambda extends AbstractLambda implements SuspendFunction2 {
    public final long color;
    public final ContentSlot content;
    public final boolean enabled;
    public final float tonalElevation;
    public final ComposeModifier shape;
    public final ValueHolder state;
    public final long contentColor;

    public ContentLambda(ContentSlot content, ValueHolder state, boolean enabled, ComposeModifier shape, long color, long contentColor, float tonalElevation, int flags) {
        super(2);
        this.content = content;
        this.state = state;
        this.enabled = enabled;
        this.shape = shape;
        this.color = color;
        this.contentColor = contentColor;
        this.tonalElevation = tonalElevation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // The flags passed on are derived from the constant 1572865 through changedInstance each
        // call.
        int changed = ComposerUtils.changedInstance(1572865);
        // Values arrive in constructor order: state, enabled, shape, color, contentColor,
        // tonalElevation, then the composer and the derived flags.
        this.content.invoke(this.state, this.enabled, this.shape, this.color, this.contentColor, this.tonalElevation,
                composer, changed);
        return Unit.INSTANCE;
    }

}
