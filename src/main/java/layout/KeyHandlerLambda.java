/*
 * Restart lambda that calls LayoutUtils.coreTextField again with the exact arguments captured from
 * an earlier call. It ignores the changed value it is given and instead rebuilds the flags from
 * the stored changedBits, with the lowest bit forced on, and from defaultBits. This way the re-run
 * sees the same parameter state as the original call. All fields are final and set once in the
 * constructor.
 */
package layout;

import lambda.AbstractLambda;
import function.SuspendFunction2;
import function.ActionCallback;
import function.ComposableContent;
import input.TextInput;
import input.TextStyleState;
import input.TextStyleHolder;
import paragraph.TextStyleParams;
import modifier.ComposeModifier;
import graphics.TextInputHandler;
import scroll.ScrollAnimator;
import compose.Composer;
import compose.ComposerUtils;

public final class KeyHandlerLambda extends AbstractLambda implements SuspendFunction2 {
    public final TextInput textInput;
    public final ActionCallback onClick;
    public final ComposeModifier state;
    public final TextStyleParams style;
    public final TextStyleState textStyle;
    public final ActionCallback onValueChange;
    public final ScrollAnimator layoutState;
    public final TextInputHandler handler;
    public final boolean singleLine;
    public final int minLines;
    public final int maxLines;
    public final TextStyleHolder placeholder;
    public final ScopeHolder scope;
    public final boolean enabled;
    public final boolean readOnly;
    public final ComposableContent source;
    public final int changedBits;
    public final int defaultBits;

    public KeyHandlerLambda(TextInput textInput, ActionCallback onClick, ComposeModifier state, TextStyleParams style, TextStyleState textStyle, ActionCallback onValueChange, ScrollAnimator layoutState, TextInputHandler handler, boolean singleLine,
            int minLines, int maxLines, TextStyleHolder placeholder, ScopeHolder scope, boolean enabled, boolean readOnly, ComposableContent source, int changedBits, int defaultBits) {
        super(2);
        this.textInput = textInput;
        this.onClick = onClick;
        this.state = state;
        this.style = style;
        this.textStyle = textStyle;
        this.onValueChange = onValueChange;
        this.layoutState = layoutState;
        this.handler = handler;
        this.singleLine = singleLine;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.placeholder = placeholder;
        this.scope = scope;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.source = source;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The incoming changed value is unboxed but discarded, so only the stored bits drive the
        // flags. OR-ing in 1 sets the lowest bit before the update; for example, changedBits 0x30
        // becomes 0x31.
        int changed = ComposerUtils.updateChangedFlags(changedBits | 1);
        int defaultChanged = ComposerUtils.updateChangedFlags(defaultBits);
        // Arguments follow the constructor's order, with the composer and the two flag words last.
        LayoutUtils.coreTextField(textInput, onClick, state, style, textStyle, onValueChange, layoutState, handler, singleLine, minLines, maxLines, placeholder, scope, enabled, this.readOnly, source, composer, changed, defaultChanged);
        return kotlin.B_2.a;
    }
}
