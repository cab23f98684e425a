/*
 * Runs a two-step action only when the stored success flag is false, and otherwise does nothing.
 */
package app.bluetooth;

import kotlin.jvm.functions.Function0;

public final class ConfirmDisableAction implements Function0 {
    public final boolean $isSuccess;
    public final x0.a_2 $onAction;
    public final Function0 $onDisableConfirmed;

    public ConfirmDisableAction(boolean isSuccess, x0.a_2 onAction, Function0 onDisableConfirmed) {
        this.$isSuccess = isSuccess;
        this.$onAction = onAction;
        this.$onDisableConfirmed = onDisableConfirmed;
    }

    @Override
    public final Object invoke() {
        // The order is fixed: a(9) runs on $onAction, cast to x0.b_2, before $onDisableConfirmed.
        // If $onAction is not an x0.b_2, the cast throws before either step runs.
        if (!this.$isSuccess) {
            ((x0.b_2) this.$onAction).a(9);
            this.$onDisableConfirmed.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
