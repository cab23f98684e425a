/*
 * Three-argument suspend function that returns a copy of a VehicleUiState with its AC target
 * temperature set to the given number. Each invoke builds a fresh instance holding the state in
 * L$0 and the int in I$0, then runs invokeSuspend straight away without suspending.
 */
package app.control;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class StateIntUpdater extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public VehicleUiState L$0;
    public int I$0;

    @Override
    public final Object invoke(Object state, Object value, Object continuation) {
        VehicleUiState uiState = (VehicleUiState) state;
        // Any Number is accepted and narrowed with intValue, so 21.7 becomes 21.
        int intValue = ((Number) value).intValue();
        Continuation completion = (Continuation) continuation;
        StateIntUpdater updater = new StateIntUpdater(3, completion);
        updater.L$0 = uiState;
        updater.I$0 = intValue;
        return updater.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before the state is touched.
        ResultKt.throwOnFailure(result);
        // Copies the state replacing only the int field (acTargetTemp); every other field keeps its
        // current value.
        VehicleUiState s = this.L$0;
        return s.copy(s.getVehicleData(), s.isLoading(), s.getAddress(), s.getBluetoothConnected(), s.getBluetoothRuntime(),
                s.getBluetoothStatusText(), s.isUseBluetooth(), s.isBluetoothConnecting(), this.I$0, s.getPendingActions(), s.isControlInProgress(), s.getEnergyConsumptionText());
    }

    public StateIntUpdater(int arity, Continuation completion) {
        super(arity, completion);
    }
}
