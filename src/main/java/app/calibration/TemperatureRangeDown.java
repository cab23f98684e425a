/*
 * Handles a new value from a temperature slider whose range is clamped to -100..-60. It records
 * the integer step and fires event 9 only when the step changes. It reports the converted value
 * through onValue. When the value comes within 2 of limit, it pushes the other bound down through
 * onLimit.
 */
package app.calibration;

import kotlin.Unit;

import callbacks.DefaultEventHandler;
import callbacks.EventHandler;

import app.ui.gauge.TyreGaugeBinder;
import app.ui.runtime.TaskQueue;
import app.ui.theme.MathUtils;
import app.util.functions.ActionCallback;

public final class TemperatureRangeDown implements ActionCallback {
    public final EventHandler store;
    public final ActionCallback onValue;
    public final float limit;
    public final ActionCallback onLimit;
    public final TaskQueue state;

    public TemperatureRangeDown(EventHandler store, ActionCallback onValue, float limit, ActionCallback onLimit, TaskQueue state) {
        this.store = store;
        this.onValue = onValue;
        this.limit = limit;
        this.onLimit = onLimit;
        this.state = state;
    }

    @Override // app.util.functions.ActionCallback
    public final Object invoke(Object value) {
        float clamp = MathUtils.clamp(((Float) value).floatValue(), -100.0f, -60.0f);
        int step = (int) clamp;
        TaskQueue taskQueue = this.state;
        // Two inputs with the same step, such as -85.2 and -85.9, fire the event only once.
        if (step != taskQueue.getValue()) {
            ((DefaultEventHandler) this.store).onEvent(9);
            taskQueue.setValue(step);
        }
        this.onValue.invoke(Float.valueOf((float) TyreGaugeBinder.convert(clamp)));
        // Keep the lower bound at least 2 below the upper one
        if (clamp < this.limit + 2.0f) {
            // The pushed bound is clamped to -100..-70; for example, input -100 sends
            // convert(-100), not convert(-102).
            this.onLimit.invoke(Float.valueOf((float) TyreGaugeBinder.convert(MathUtils.clamp(clamp - 2.0f, -100.0f, -70.0f))));
        }
        return Unit.INSTANCE;
    }
}
