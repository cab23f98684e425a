package app.control;

import app.widget.WidgetKeys;
import task.TaskResult;
import task.TaskStatus;

/**
 * One class serves four lambda bodies chosen by variant, so create and invoke must keep variant
 * numbers aligned.
 */
public final class MultiStepSuspendLambda extends Z3.i_2 implements g4.d_2 {
    public Object L$0;
    // selects which of the four lambda bodies this instance runs
    public final int variant;

    public MultiStepSuspendLambda(int arity, X3.d_2 completion, int variant) {
        super(arity, completion);
        this.variant = variant;
    }

    @Override
    public final X3.d_2 create(Object value, X3.d_2 completion) {
        // Every branch copies its own variant; returning a wrong variant would run another
        // lambda's body.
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
                return ((MultiStepSuspendLambda) create((TaskResult) value, (X3.d_2) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 1: {
                // Variant 1 runs for its side effects and always returns Unit, whatever
                // invokeSuspend returns.
                MultiStepSuspendLambda lambda = (MultiStepSuspendLambda) create((I1.b_2) value, (X3.d_2) continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 2:
                return ((MultiStepSuspendLambda) create((TaskResult) value, (X3.d_2) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return ((MultiStepSuspendLambda) create((vehicle.status.U_2) value, (X3.d_2) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        boolean finished = false;
        switch (variant) {
            case 0: {
                f4.a_2.H(result);
                TaskResult taskResult = (TaskResult) this.L$0;
                // A null result or null status counts as not finished, giving false.
                if (taskResult != null) {
                    TaskStatus status = taskResult.status;
                    if (status != null && status.isFinished()) {
                        finished = true;
                    }
                }
                return finished;
            }
            case 1: {
                f4.a_2.H(result);
                I1.b_2 preferences = (I1.b_2) this.L$0;
                // Marks the widget enabled and stamps the update time in the same preference edit.
                preferences.e(WidgetKeys.widgetEnabledKey, Boolean.TRUE);
                I1.e_2 lastUpdatedKey = WidgetKeys.lastUpdatedKey;
                long currentTimeMillis = System.currentTimeMillis();
                preferences.e(lastUpdatedKey, new Long(currentTimeMillis));
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                f4.a_2.H(result);
                TaskResult taskResult = (TaskResult) this.L$0;
                // Unlike variant 0, a non-null result with a null status here throws instead of
                // returning false.
                return taskResult != null && taskResult.status.isFinished() ? true : finished;
            }
            default: {
                f4.a_2.H(result);
                // True for every status other than START, so only START keeps the wait going.
                return (vehicle.status.U_2) this.L$0 != vehicle.status.U_2.START ? true : finished;
            }
        }
    }
}
