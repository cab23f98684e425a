package app.control;

public final class StateFlagUpdater extends Z3.i_2 implements g4.e_2 {
    public VehicleUiState L$0;
    public boolean Z$0;

    @Override
    public final Object b(Object state, Object value, Object continuation) {
        VehicleUiState uiState = (VehicleUiState) state;
        boolean flag = (Boolean) value;
        X3.d_2 completion = (X3.d_2) continuation;
        // Each call builds its own updater so the stored state and flag belong to this invocation
        // alone.
        StateFlagUpdater updater = new StateFlagUpdater(3, completion);
        updater.L$0 = uiState;
        updater.Z$0 = flag;
        return updater.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        f4.a_2.H(result);
        // Only the flag is replaced; mask 3071 preserves other fields, so the 0 and null arguments
        // are unused.
        return VehicleUiState.copy$default(this.L$0, 0, null, this.Z$0, 3071);
    }

    public StateFlagUpdater(int arity, X3.d_2 completion) {
        super(arity, completion);
    }
}
