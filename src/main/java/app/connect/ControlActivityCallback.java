/*
 * Receives a connection flag as a Boolean and posts a ControlConnectTask carrying it to the
 * activity through runOnUiThread. Variant only decides whether the task is built with 0 or 1.
 * ControlActivityTask registers variant 0 with observeConnection.
 */
package app.connect;

import com.my.mg.subsystem.control.ControlActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Forwards connection changes to the UI thread of the activity. */
public final class ControlActivityCallback implements Function1 {
    public final int variant;
    public final ControlActivity activity;

    public ControlActivityCallback(ControlActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        ControlActivity activity = this.activity;
        // Unboxing throws NullPointerException for a null argument and ClassCastException for a
        // non-Boolean.
        boolean connected = (Boolean) o;
        switch (variant) {
            case 0:
                // The task runs later on the UI thread; invoke returns Unit right away.
                activity.runOnUiThread(new ControlConnectTask(connected, activity, 0));
                return unit;
            default:
                activity.runOnUiThread(new ControlConnectTask(connected, activity, 1));
                return unit;
        }
    }
}
