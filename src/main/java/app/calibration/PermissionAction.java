/*
 * Runs one of three state or launch actions, chosen by kind; each constructor fixes its kind and
 * fills the shared slots differently. Kind 0 clears a lock or unlock target based on the current
 * position, clears the selection and marks it confirmed. Kind 1 launches a ProgressRunner each
 * time it runs. Kind 2 launches a ProgressRunner only while a busy flag is false, then sets that
 * flag.
 */
package app.calibration;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.auth.session.ServiceBinder;
import app.control.ProgressRunner;
import app.coroutines.TaskLauncher;
import app.logs.Logger2;
import app.ui.actions.ActionLauncher;
import app.ui.runtime.MutableState;
import app.util.functions.ActionCallback;
import app.vehicle.lock.VehicleState2;

public final class PermissionAction implements Function0 {
    public final int kind;
    public final MutableState state;
    public final Object client;
    public final Object settings;
    public final Object context;
    public final Object action;

    /**
     * Kind 0: state holds the current VehicleState2, and the other four MutableState values sit in
     * the client, settings, context and action slots.
     */
    public PermissionAction(MutableState state, MutableState unlockTarget, MutableState lockTarget, MutableState selection, MutableState confirmed) {
        this.kind = 0;
        this.state = state;
        this.client = unlockTarget;
        this.settings = lockTarget;
        this.context = selection;
        this.action = confirmed;
    }

    /**
     * Kind 2: state is the busy flag and must hold a non-null Boolean before the first invoke.
     */
    public PermissionAction(Logger2 scope, MutableState busy, ServiceBinder binder, Context context, ActionLauncher launcher) {
        this.kind = 2;
        this.client = scope;
        this.state = busy;
        this.settings = binder;
        this.context = context;
        this.action = launcher;
    }

    /**
     * Kind 1: state is passed straight to ProgressRunner and is never read here.
     */
    public PermissionAction(Logger2 scope, ServiceBinder binder, Context context, ActionCallback callback, MutableState state) {
        this.kind = 1;
        this.client = scope;
        this.settings = binder;
        this.context = context;
        this.action = callback;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MutableState unlockTarget = (MutableState) this.client;
                MutableState lockTarget = (MutableState) this.settings;
                MutableState selection = (MutableState) this.context;
                MutableState confirmed = (MutableState) this.action;
                // For example, UNLOCK_POSITION clears unlockTarget, while any other value, null
                // included, clears lockTarget.
                VehicleState2 current = (VehicleState2) this.state.getValue();
                VehicleState2 unlockPosition = VehicleState2.UNLOCK_POSITION;
                if (current == unlockPosition) {
                    unlockTarget.setValue(null);
                } else {
                    lockTarget.setValue(null);
                }
                // selection is cleared and confirmed is set to TRUE in both cases, after the
                // target is cleared.
                selection.setValue(null);
                confirmed.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                // Kind 1 has no busy guard, so each invoke starts a new runner even if an earlier
                // one is still going.
                TaskLauncher.launch((Logger2) this.client, null, new ProgressRunner((ServiceBinder) this.settings, (Context) this.context, (ActionCallback) this.action, this.state, null, 5), 3);
                return Unit.INSTANCE;
            default:
                Logger2 scope = (Logger2) this.client;
                MutableState busy = this.state;
                // Launch only once while a previous run is still in progress
                if (!((Boolean) busy.getValue()).booleanValue()) {
                    // The flag is set before launch, so a second invoke that arrives during the
                    // launch already sees TRUE. busy goes to ProgressRunner, and nothing in this
                    // class sets it back to FALSE.
                    busy.setValue(Boolean.TRUE);
                    TaskLauncher.launch(scope, null, new ProgressRunner((ServiceBinder) this.settings, (Context) this.context, (ActionLauncher) this.action, busy, null, 4), 3);
                }
                return Unit.INSTANCE;
        }
    }
}
