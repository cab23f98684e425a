/*
 * Holds what the key handler needs for one composition of the text field, with the key mapping
 * taken from LayoutUtils.defaultKeyMapping when it is built. prependAndSubmit applies a list of
 * edit commands through the field state's processor and passes the resulting TextInput to onClick.
 */
package layout;

import java.util.ArrayList;
import java.util.List;

import selection.ProcessState;
import selection.UploadQueue;
import input.TextInput;
import input.TextStyle;
import function.ActionCallback;
import input.NoopEditCommand;
import app.work.data.RequestSigner;
import collections.CollectionJoiner;

public final class ModifierProcessor {
    public final TextFieldState scope;
    public final UploadQueue colors;
    public final TextInput textInput;
    public final boolean singleLine;
    public final boolean enabled;
    public final ProcessState state;
    public final TextStyle textStyle;
    public final InputHandler handler;
    public final KeyListener listener;
    public final CommandResult dispatcher;
    public final ActionCallback onClick;
    public final int priority;

    public ModifierProcessor(TextFieldState scope, UploadQueue colors, TextInput textInput, boolean singleLine, boolean enabled, ProcessState state, TextStyle textStyle, InputHandler handler, KeyListener listener, ActionCallback onClick, int priority) {
        // The dispatcher is not a constructor parameter; each instance reads the shared default
        // mapping.
        CommandResult dispatcher = LayoutUtils.defaultKeyMapping;
        this.scope = scope;
        this.colors = colors;
        this.textInput = textInput;
        this.singleLine = singleLine;
        this.enabled = enabled;
        this.state = state;
        this.textStyle = textStyle;
        this.handler = handler;
        this.listener = listener;
        this.dispatcher = dispatcher;
        this.onClick = onClick;
        this.priority = priority;
    }

    public final void prependAndSubmit(List list) {
        RequestSigner signer = scope.processor;
        ArrayList commands = CollectionJoiner.toArrayList(list);
        // The NoopEditCommand goes to index 0 so it is applied before the given commands; an empty
        // list yields a batch of just that one command.
        commands.add(0, new NoopEditCommand());
        TextInput newInput = signer.applyEditCommands(commands);
        // The new input is reported through onClick, not stored in this object.
        onClick.invoke(newInput);
    }
}
