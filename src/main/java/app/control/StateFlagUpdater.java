/*
 * Suspend function of three arguments that combines a VehicleUiState with a boolean into a new
 * state whose control-in-progress flag is that boolean. invoke makes a new instance, stores both
 * arguments in L$0 and Z$0, and runs invokeSuspend at once; nothing suspends, so the copied state
 * is returned directly.
 */
package app.control;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class StateFlagUpdater extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public VehicleUiState L$0;
    public boolean Z$0;

    @Override
    public final Object invoke(Object state, Object value, Object continuation) {
        VehicleUiState uiState = (VehicleUiState) state;
        // The value must be a non-null Boolean, since it is unboxed.
        boolean flag = (Boolean) value;
        Continuation completion = (Continuation) continuation;
        StateFlagUpdater updater = new StateFlagUpdater(3, completion);
        updater.L$0 = uiState;
        updater.Z$0 = flag;
        return updater.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the result carries a failure.
        ResultKt.throwOnFailure(result);
        // Only the flag (isControlInProgress) is replaced; every other field is copied as it is.
        VehicleUiState s = this.L$0;
        return s.copy(s.getVehicleData(), s.isLoading(), s.getAddress(), s.getBluetoothConnected(), s.getBluetoothRuntime(),
                s.getBluetoothStatusText(), s.isUseBluetooth(), s.isBluetoothConnecting(), s.getAcTargetTemp(), s.getPendingActions(), this.Z$0, s.getEnergyConsumptionText());
    }

    public StateFlagUpdater(int arity, Continuation completion) {
        super(arity, completion);
    }
}
