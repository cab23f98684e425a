/*
 * Captures the inputs for one home-screen section and, when invoked with a composer, forwards all
 * nine of them unchanged to AnimationHelper.render. The flags passed are always
 * updateChangedFlags(1), whatever either invoke argument holds.
 */
package app.calibration;

import android.content.Context;

import com.my.mg.data.MainUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.coroutines.TaskScope;
import app.sync.ConfigRepository;
import app.ui.animation.AnimationHelper;
import app.ui.runtime.Composer;
import app.ui.runtime.ComposerUtils;
import app.util.functions.ActionCallback;
import app.util.functions.SuspendFunction2;

public final class HomeContentLambda implements SuspendFunction2 {
    public final MainUiState uiState;
    public final Context context;
    public final ConfigRepository settings;
    public final TaskScope scope;
    public final boolean expanded;
    public final boolean enabled;
    public final boolean visible;
    public final ActionCallback onSelect;
    public final Function0 onDismiss;

    /**
     * The trailing changed argument is not stored; invoke never reads it.
     */
    public HomeContentLambda(MainUiState uiState, Context context, ConfigRepository settings, TaskScope scope, boolean expanded, boolean enabled, boolean visible, ActionCallback onSelect, Function0 onDismiss, int changed) {
        this.uiState = uiState;
        this.context = context;
        this.settings = settings;
        this.scope = scope;
        this.expanded = expanded;
        this.enabled = enabled;
        this.visible = visible;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
    }

    /**
     * invoke casts its second argument to Integer, so a non-Integer throws ClassCastException;
     * that value never reaches render.
     */
    @Override // app.util.functions.SuspendFunction2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Arguments reach render in constructor order, with the composer and flags appended, so a
        // change to the constructor needs a matching change here.
        AnimationHelper.render(this.uiState, this.context, this.settings, this.scope, this.expanded, this.enabled, this.visible, this.onSelect, this.onDismiss, (Composer) composer, ComposerUtils.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
