/*
 * Focus-change callback for the text field; it acts only when the reported focus differs from what
 * the field state already records. It stores the new focus flag, then either starts or ends an
 * input session through LayoutUtils. On gaining focus it launches an UploadCollector coroutine in
 * the captured scope if the state has a layout result, and on losing focus it deselects through
 * onFocus.
 */
package layout;

import lambda.AbstractLambda;
import function.ActionCallback;
import selection.UploadQueue;
import interaction.InteractionSource;
import input.TextInput;
import input.TextStyle;
import input.TextStyleHolder;
import input.TextColors;
import focus.FocusState;
import async.BuildersKt;
import async.CoroutineScope;

public final class FocusChangeLambda extends AbstractLambda implements ActionCallback {
    public final TextFieldState state;
    public final boolean singleLine;
    public final boolean enabled;
    public final TextColors colors;
    public final TextInput textInput;
    public final TextStyleHolder textStyle;
    public final TextStyle scope;
    public final UploadQueue onFocus;
    public final CoroutineScope source;
    public final InteractionSource handler;

    public FocusChangeLambda(TextFieldState state, boolean singleLine, boolean enabled, TextColors colors, TextInput textInput, TextStyleHolder textStyle, TextStyle scope, UploadQueue onFocus, CoroutineScope source,
            InteractionSource handler) {
        super(1);
        this.state = state;
        this.singleLine = singleLine;
        this.enabled = enabled;
        this.colors = colors;
        this.textInput = textInput;
        this.textStyle = textStyle;
        this.scope = scope;
        this.onFocus = onFocus;
        this.source = source;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object value) {
        FocusState focusState = (FocusState) value;
        TextFieldState state = this.state;
        // An unchanged focus value returns at once, so repeated events neither restart the session
        // nor relaunch the coroutine.
        if (state.hasFocus() != focusState.isFocused()) {
            boolean focused = focusState.isFocused();
            state.hasFocusState.setValue(focused);
            boolean stillFocused = state.hasFocus();
            TextStyle scope = this.scope;
            TextInput textInput = this.textInput;
            // state.hasFocus() is read after the write above, so this test sees the new value;
            // every other combination of flags ends the session.
            if (stillFocused && this.singleLine && !this.enabled) {
                LayoutUtils.startInputSession(colors, state, textInput, textStyle, scope);
            } else {
                LayoutUtils.endInputSession(state);
            }
            if (focusState.isFocused()) {
                UnlockAction unlock = state.getLayoutResult();
                // No coroutine is launched while the state has no layout result yet.
                if (unlock != null) {
                    UploadCollector action = new UploadCollector(handler, textInput, state, unlock, scope, null, 0);
                    BuildersKt.launch(source, null, action, 3);
                }
            }
            // Deselection happens on every loss of focus, separately from ending the session
            // above.
            if (!focusState.isFocused()) {
                onFocus.deselect(null);
            }
        }
        return kotlin.B_2.a;
    }
}
