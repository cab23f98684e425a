package app.control;

public final class StateIntUpdater extends Z3.i_2 implements g4.e_2 {
    public VehicleUiState L$0;
    public int I$0;

    @Override
    public final Object b(Object state, Object value, Object continuation) {
        VehicleUiState uiState = (VehicleUiState) state;
        int intValue = ((Number) value).intValue();
        X3.d_2 completion = (X3.d_2) continuation;
        // A fresh updater per call keeps state and value per invocation, since combine may run
        // updates concurrently.
        StateIntUpdater updater = new StateIntUpdater(3, completion);
        updater.L$0 = uiState;
        updater.I$0 = intValue;
        return updater.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        f4.a_2.H(result);
        // Copies the state replacing only the int field; mask 3839 leaves every other field at its
        // current value.
        return VehicleUiState.copy$default(this.L$0, this.I$0, null, false, 3839);
    }

    public StateIntUpdater(int arity, X3.d_2 completion) {
        super(arity, completion);
    }
}
