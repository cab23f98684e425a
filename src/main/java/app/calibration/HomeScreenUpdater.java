/*
 * Captures thirteen inputs for a screen built by ImageViewer.render: the UI state, several
 * callbacks, two booleans and a UserIdProvider. When invoked with a composer, it forwards them in
 * constructor order. Unlike HomeContentLambda, it keeps its trailing int as flags and sends flags
 * ORed with 1 through updateChangedFlags, so the lowest bit is always set; for example, stored
 * flags 4 are sent as 5.
 */
package app.calibration;

import com.my.mg.data.MainUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import vehicle.status.UserIdProvider;

import app.ui.components.ImageViewer;
import app.ui.runtime.Composer;
import app.ui.runtime.ComposerUtils;
import app.util.functions.ActionCallback;
import app.util.functions.SuspendFunction2;

public final class HomeScreenUpdater implements SuspendFunction2 {
    public final MainUiState uiState;
    public final ActionCallback onToggle;
    public final Function0 onOpen;
    public final Function0 onClose;
    public final Function0 onSave;
    public final Function0 onReset;
    public final Function0 onCancel;
    public final boolean enabled;
    public final ActionCallback onChange;
    public final ActionCallback onConfirm;
    public final UserIdProvider scope;
    public final Function0 onRetry;
    public final boolean loading;
    public final int flags;

    /**
     * Every parameter is stored as given and none is checked for null here; a null reaches
     * ImageViewer.render unchanged.
     */
    public HomeScreenUpdater(MainUiState uiState, ActionCallback onToggle, Function0 onOpen, Function0 onClose, Function0 onSave, Function0 onReset, Function0 onCancel, boolean enabled, ActionCallback onChange, ActionCallback onConfirm, UserIdProvider scope, Function0 onRetry, boolean loading, int flags) {
        this.uiState = uiState;
        this.onToggle = onToggle;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.onSave = onSave;
        this.onReset = onReset;
        this.onCancel = onCancel;
        this.enabled = enabled;
        this.onChange = onChange;
        this.onConfirm = onConfirm;
        this.scope = scope;
        this.onRetry = onRetry;
        this.loading = loading;
        this.flags = flags;
    }

    /**
     * The second argument must be an Integer or the cast throws; its value is not forwarded.
     */
    @Override // app.util.functions.SuspendFunction2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        ImageViewer.render(this.uiState, this.onToggle, this.onOpen, this.onClose, this.onSave, this.onReset, this.onCancel, this.enabled, this.onChange, this.onConfirm, this.scope, this.onRetry, this.loading, (Composer) composer, ComposerUtils.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
