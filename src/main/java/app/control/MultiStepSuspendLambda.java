/*
 * Bundles four small suspend lambdas into one class, selected by variant: 0 and 2 test whether a
 * WorkInfo has reached a finished state, 1 writes the widget-enabled flag and a last-updated time
 * into mutable preferences, and 3 maps a SharingCommand to true for anything but START. Each call
 * goes invoke, then create, then invokeSuspend: create builds a new instance of the same variant
 * holding the argument in L$0, and invokeSuspend reads it back. None of the bodies suspends, so
 * each returns its value directly.
 */
package app.control;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.work.WorkInfo;
import app.widget.WidgetKeys;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.SharingCommand;

public final class MultiStepSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The argument passed to create, cast back by invokeSuspend to the type its variant expects.
     */
    public Object L$0;
    // selects which of the four lambda bodies this instance runs
    public final int variant;

    public MultiStepSuspendLambda(int arity, Continuation completion, int variant) {
        super(arity, completion);
        this.variant = variant;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (this.variant) {
            case 0: {
                MultiStepSuspendLambda lambda = new MultiStepSuspendLambda(2, completion, 0);
                lambda.L$0 = value;
                return lambda;
            }
            case 1: {
                MultiStepSuspendLambda lambda = new MultiStepSuspendLambda(2, completion, 1);
                lambda.L$0 = value;
                return lambda;
            }
            case 2: {
                MultiStepSuspendLambda lambda = new MultiStepSuspendLambda(2, completion, 2);
                lambda.L$0 = value;
                return lambda;
            }
            default: {
                MultiStepSuspendLambda lambda = new MultiStepSuspendLambda(2, completion, 3);
                lambda.L$0 = value;
                return lambda;
            }
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        switch (this.variant) {
            case 0:
                return ((MultiStepSuspendLambda) create((WorkInfo) value, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 1: {
                MultiStepSuspendLambda lambda = (MultiStepSuspendLambda) create((MutablePreferences) value, (Continuation) continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                // Variant 1 ignores what invokeSuspend returns and always yields Unit.
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 2:
                return ((MultiStepSuspendLambda) create((WorkInfo) value, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return ((MultiStepSuspendLambda) create((SharingCommand) value, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        // Stays false unless a branch finds a finished state, and is the fallback result for
        // variants 2 and 3.
        boolean finished = false;
        switch (variant) {
            case 0: {
                ResultKt.throwOnFailure(result);
                WorkInfo taskResult = (WorkInfo) this.L$0;
                // Variant 0 returns false for a null WorkInfo or a null state instead of throwing.
                if (taskResult != null) {
                    WorkInfo.State status = taskResult.getState();
                    if (status != null && status.isFinished()) {
                        finished = true;
                    }
                }
                return finished;
            }
            case 1: {
                ResultKt.throwOnFailure(result);
                MutablePreferences preferences = (MutablePreferences) this.L$0;
                preferences.set(WidgetKeys.widgetEnabledKey, Boolean.TRUE);
                Preferences.Key lastUpdatedKey = WidgetKeys.lastUpdatedKey;
                // The current wall-clock time in epoch milliseconds is stored as a boxed Long.
                long currentTimeMillis = System.currentTimeMillis();
                preferences.set(lastUpdatedKey, new Long(currentTimeMillis));
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                ResultKt.throwOnFailure(result);
                WorkInfo taskResult = (WorkInfo) this.L$0;
                // Only the WorkInfo is null-checked here; its state is expected to be non-null.
                return taskResult != null && taskResult.getState().isFinished() ? true : finished;
            }
            default: {
                ResultKt.throwOnFailure(result);
                // START yields false; any other command, such as STOP, yields true.
                return (SharingCommand) this.L$0 != SharingCommand.START ? true : finished;
            }
        }
    }
}
