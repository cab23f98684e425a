/*
 * Runs a reset in three ordered steps: it sets the state flag to FALSE, hands onAction a new
 * SwitchFunction1 built with 17, and then launches a SentinelSuspendLambda on TaskDispatchers.IO
 * with the settings and context. invoke returns after launch returns.
 */
package app.calibration;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.control.SentinelSuspendLambda;
import app.coroutines.TaskDispatchers;
import app.coroutines.TaskLauncher;
import app.coroutines.TaskScope;
import app.factory.SwitchFunction1;
import app.sync.ConfigRepository;
import app.ui.runtime.MutableState;
import app.util.functions.ActionCallback;

public final class ResetStateAction implements Function0 {
    public final MutableState state;
    public final ActionCallback onAction;
    public final ConfigRepository settings;
    public final TaskScope scope;
    public final Context context;

    public ResetStateAction(ActionCallback onAction, TaskScope scope, MutableState state, ConfigRepository settings, Context context) {
        this.onAction = onAction;
        this.scope = scope;
        this.state = state;
        this.settings = settings;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState mutableState = this.state;
        // The flag is cleared before the callback and the launch, so both already observe FALSE.
        mutableState.setValue(Boolean.FALSE);
        this.onAction.invoke(new SwitchFunction1(17));
        // Unlike the other launches in this package, this one names a dispatcher instead of
        // passing null, and passes 2 as the last argument rather than 3.
        TaskLauncher.launch(this.scope, TaskDispatchers.IO, new SentinelSuspendLambda(this.settings, this.context, null, 10), 2);
        return Unit.INSTANCE;
    }
}
