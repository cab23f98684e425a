/*
 * Three-argument suspend function that yields a copy of a VehicleUiState with its pending actions
 * replaced by the given set. invoke creates a new instance, stores the state in L$0 and the set in
 * L$1, and calls invokeSuspend immediately, which returns the copy without suspending.
 */
package app.control;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import java.util.Set;

public final class StateSetUpdater extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public VehicleUiState L$0;
    public Set L$1;

    @Override
    public final Object invoke(Object state, Object value, Object continuation) {
        VehicleUiState uiState = (VehicleUiState) state;
        // Any Set is accepted; its element type is not checked here.
        Set set = (Set) value;
        Continuation completion = (Continuation) continuation;
        StateSetUpdater updater = new StateSetUpdater(3, completion);
        updater.L$0 = uiState;
        updater.L$1 = set;
        return updater.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure in the resume result is rethrown first.
        ResultKt.throwOnFailure(result);
        // Only the set field (pendingActions) is replaced; the rest is copied as it is.
        VehicleUiState s = this.L$0;
        return s.copy(s.getVehicleData(), s.isLoading(), s.getAddress(), s.getBluetoothConnected(), s.getBluetoothRuntime(),
                s.getBluetoothStatusText(), s.isUseBluetooth(), s.isBluetoothConnecting(), s.getAcTargetTemp(), this.L$1, s.isControlInProgress(), s.getEnergyConsumptionText());
    }

    public StateSetUpdater(int arity, Continuation completion) {
        super(arity, completion);
    }
}
