/*
 * Starts one background task on the Logger2 scope, chosen by kind. Kind 0 launches an IslandWorker
 * with the stored context. Every other kind launches a ResetControlWidgetCoroutine with the same
 * context. Both calls pass null and 3 to TaskLauncher.launch, and invoke returns Unit as soon as
 * launch returns.
 */
package app.calibration;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.coroutines.TaskLauncher;
import app.island.IslandWorker;
import app.logs.Logger2;
import app.widget.ResetControlWidgetCoroutine;

public final class LaunchAction implements Function0 {
    public final int kind;
    public final Logger2 scope;
    public final Context context;

    public LaunchAction(Logger2 scope, Context context, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Logger2 logger2 = this.scope;
                // Each invoke builds a new worker, so two calls start two separate tasks.
                TaskLauncher.launch(logger2, null, new IslandWorker(this.context, null, 2), 3);
                return Unit.INSTANCE;
            default:
                TaskLauncher.launch(this.scope, null, new ResetControlWidgetCoroutine(this.context, null, 1), 3);
                return Unit.INSTANCE;
        }
    }
}
