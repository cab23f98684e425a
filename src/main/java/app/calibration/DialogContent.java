/*
 * Renders one of three dialog-related views, chosen by kind, from three shared object slots and
 * stored flags. Kind 0 hands three Function0 callbacks to PanelRenderer.renderDialog. Kind 1 shows
 * a VehicleImage with a title, a click callback and a modifier. Other kinds pass an Integer, a
 * String and a Long to ResultUtils.display. The slots are reused across kinds, so which value sits
 * in which field depends on kind, not on the field name.
 */
package app.calibration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.bluetooth.VehicleImage;
import app.ui.modifier.ComposeModifier;
import app.ui.viewmodel.PanelRenderer;
import app.ui.runtime.Composer;
import app.ui.runtime.ComposerUtils;
import app.ui.util.ResultUtils;
import app.util.functions.SuspendFunction2;

public final class DialogContent implements SuspendFunction2 {
    public final int kind;
    public final Object onConfirm;
    public final Object title;
    public final Object state;
    public final int flags;

    /**
     * The caller must pick objects that fit the kind; for example, kind 0 needs a Function0 in all
     * three slots, otherwise invoke fails with ClassCastException.
     */
    public DialogContent(Object onConfirm, Object title, Object state, int flags, int kind) {
        this.kind = kind;
        this.onConfirm = onConfirm;
        this.title = title;
        this.state = state;
        this.flags = flags;
    }

    /**
     * A shortcut for kind 1. It stores the click callback in onConfirm and the modifier in state,
     * which is where the kind 1 branch reads them back.
     */
    public DialogContent(String title, Function0 onConfirm, ComposeModifier modifier, int flags) {
        this.kind = 1;
        this.title = title;
        this.onConfirm = onConfirm;
        this.state = modifier;
        this.flags = flags;
    }

    @Override // app.util.functions.SuspendFunction2
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                Function0 onConfirm = (Function0) this.onConfirm;
                // In kind 0 the title and state slots hold the second and third callbacks, not
                // text or state.
                Function0 onDismiss = (Function0) this.title;
                Function0 onCancel = (Function0) this.state;
                ((Integer) changed).intValue();
                PanelRenderer.renderDialog(onConfirm, onDismiss, onCancel, (Composer) composer, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                String title = (String) this.title;
                Function0 onClick = (Function0) this.onConfirm;
                ComposeModifier modifier = (ComposeModifier) this.state;
                ((Integer) changed).getClass();
                // VehicleImage.show takes the flags first and the title and callback last, unlike
                // the other two branches.
                VehicleImage.show(ComposerUtils.updateChangedFlags(this.flags | 1), (Composer) composer, modifier, title, onClick);
                return Unit.INSTANCE;
            default:
                // In the default branch onConfirm must hold an Integer, title a String and state a
                // Long.
                Integer value = (Integer) this.onConfirm;
                String text = (String) this.title;
                Long time = (Long) this.state;
                ((Integer) changed).intValue();
                ResultUtils.display(value, text, time, (Composer) composer, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
