package app.control;

import java.util.Set;

public final class StateSetUpdater extends Z3.i_2 implements g4.e_2 {
    public VehicleUiState L$0;
    public Set L$1;

    @Override
    public final Object b(Object state, Object value, Object continuation) {
        VehicleUiState uiState = (VehicleUiState) state;
        Set set = (Set) value;
        X3.d_2 completion = (X3.d_2) continuation;
        // New instance per call so the captured state and set never leak between updates.
        StateSetUpdater updater = new StateSetUpdater(3, completion);
        updater.L$0 = uiState;
        updater.L$1 = set;
        return updater.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        f4.a_2.H(result);
        // Only the set field is replaced; mask 3583 keeps the rest, and the 0 and false arguments
        // are ignored.
        return VehicleUiState.copy$default(this.L$0, 0, this.L$1, false, 3583);
    }

    public StateSetUpdater(int arity, X3.d_2 completion) {
        super(arity, completion);
    }
}
