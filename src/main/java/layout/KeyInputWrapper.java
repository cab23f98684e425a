/*
 * Composable modifier factory that turns the text field's settings into a key-event modifier.
 * Inside one replace group it remembers a ProcessState and a KeyListener, each created only once
 * per slot. It then builds a new ModifierProcessor from these and the captured values, and caches
 * a method reference to that processor's process function. The reference is rebuilt when
 * composer.changed reports the processor as different or the slot is empty; otherwise the
 * remembered one is reused and wrapped as the returned key modifier.
 */
package layout;

import lambda.AbstractLambda;
import lambda.KeyFunction;
import function.ComposableContent;
import function.ActionCallback;
import selection.UploadQueue;
import selection.ProcessState;
import compose.Composer;
import compose.ComposerCompanion;
import compose.EmptyMarker;
import input.TextInput;
import input.TextStyle;
import modifier.ComposeModifier;

public final class KeyInputWrapper extends AbstractLambda implements ComposableContent {
    public final TextFieldState state;
    public final UploadQueue colors;
    public final TextInput textInput;
    public final boolean singleLine;
    public final boolean enabled;
    public final TextStyle textStyle;
    public final InputHandler handler;
    public final ActionCallback onClick;
    public final int scope;

    public KeyInputWrapper(TextFieldState state, UploadQueue colors, TextInput textInput, boolean singleLine, boolean enabled, TextStyle textStyle, InputHandler handler, ActionCallback onClick, int scope) {
        super(3);
        this.state = state;
        this.colors = colors;
        this.textInput = textInput;
        this.singleLine = singleLine;
        this.enabled = enabled;
        this.textStyle = textStyle;
        this.handler = handler;
        this.onClick = onClick;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object modifierObj, Object composerObj, Object changedObj) {
        ComposeModifier modifier = (ComposeModifier) modifierObj;
        Composer composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // This group must be closed by the composer.end(false) call below before returning, or the
        // composer's group structure would be unbalanced.
        composer.startReplaceGroup(851809892);
        Object keyState = composer.rememberedValue();
        EmptyMarker empty = ComposerCompanion.ComposerConstants;
        // The empty marker means nothing has been remembered in this slot yet; only then is a
        // ProcessState created, so the same instance survives recompositions.
        if (keyState == empty) {
            keyState = new ProcessState();
            composer.updateRememberedValue(keyState);
        }
        ProcessState processState = (ProcessState) keyState;
        Object listenerSlot = composer.rememberedValue();
        if (listenerSlot == empty) {
            listenerSlot = new KeyListener();
            composer.updateRememberedValue(listenerSlot);
        }
        KeyListener listener = (KeyListener) listenerSlot;
        ActionCallback onClick = this.onClick;
        int scope = this.scope;
        TextFieldState state = this.state;
        UploadQueue colors = this.colors;
        TextInput textInput = this.textInput;
        boolean singleLine = this.singleLine;
        boolean enabled = this.enabled;
        TextStyle textStyle = this.textStyle;
        InputHandler handler = this.handler;
        ModifierProcessor processor = new ModifierProcessor(state, colors, textInput, singleLine, enabled, processState, textStyle, handler, listener, onClick, scope);
        // A new reference is stored when the processor differs from the value seen at the previous
        // composition or when nothing has been remembered yet.
        boolean changed = composer.changed(processor);
        Object handlerSlot = composer.rememberedValue();
        if (changed || handlerSlot == empty) {
            // The reference binds process on this processor instance with arity 1; the string
            // arguments give the function name and its signature.
            ProcessorReference reference = new ProcessorReference(1, processor, ModifierProcessor.class, "process", "process-ZmokQxo(Landroid/view/KeyEvent;)Z", 0, 0, 0);
            composer.updateRememberedValue(reference);
            handlerSlot = reference;
        }
        ComposeModifier keyModifier = androidx.compose.ui.input.key.a_2.a((ActionCallback) (KeyFunction) handlerSlot);
        composer.end(false);
        return keyModifier;
    }
}
