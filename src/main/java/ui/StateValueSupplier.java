package ui;

import function.ActionCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import lambda.ArityLambda;

import runtime.MutableState;
import runtime.StateValue;

import values.StoredValue;

/**
 * Zero-argument supplier over one MutableState, with five behaviours chosen by kind.
 */
public final class StateValueSupplier extends ArityLambda implements Function0 {
    public final int kind;
    public final MutableState state;

    public StateValueSupplier(MutableState mutableState, int i) {
        super(0);
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 builds a new SlotHolder on every call, so the stored content callback
                // runs again each time.
                return new SlotHolder((ActionCallback) this.state.getValue());
            case 1:
                StateValue stateValue = this.state;
                // Kind 1 returns null when no state is held.
                return stateValue != null ? (List) stateValue.getValue() : null;
            case 2:
                // Kind 2 unboxes the value, so a state holding null throws NullPointerException.
                Boolean bool = (Boolean) this.state.getValue();
                bool.booleanValue();
                return bool;
            case 3:
                return (StoredValue) this.state.getValue();
            default:
                // Any kind above 3 writes Unit into the state and returns it.
                MutableState mutableState = this.state;
                Unit unit = Unit.INSTANCE;
                mutableState.setValue(unit);
                return unit;
        }
    }
}
