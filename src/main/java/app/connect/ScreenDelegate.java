/*
 * Zero-argument callback over one MutableState, with action choosing the effect. Actions 6, 10 and
 * 12 set the state to TRUE, 11 sets it to null, and 4 returns the current value cast to String.
 * Every other action, including values outside 0 to 13, sets it to FALSE. All writing actions
 * return Unit. ConfirmDialogContent uses actions 1 and 14.
 */
package app.connect;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Updates or reads the given state depending on the action. */
public final class ScreenDelegate implements Function0 {
    /**
     * Values above 13 fall to the default branch; for example, 14 behaves like 0.
     */
    public final int action;
    public final MutableState state;

    public ScreenDelegate(MutableState state, int action) {
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (action) {
            case 0:
                state.setValue(Boolean.FALSE);
                return unit;
            case 1:
                state.setValue(Boolean.FALSE);
                return unit;
            case 2:
                state.setValue(Boolean.FALSE);
                return unit;
            case 3:
                state.setValue(Boolean.FALSE);
                return unit;
            case 4:
                // This is the only action that reads rather than writes. The cast throws
                // ClassCastException if the state holds one of the Booleans the other actions
                // store.
                return (String) state.getValue();
            case 5:
                state.setValue(Boolean.FALSE);
                return unit;
            case 6:
                state.setValue(Boolean.TRUE);
                return unit;
            case 7:
                state.setValue(Boolean.FALSE);
                return unit;
            case 8:
                state.setValue(Boolean.FALSE);
                return unit;
            case 9:
                state.setValue(Boolean.FALSE);
                return unit;
            case 10:
                state.setValue(Boolean.TRUE);
                return unit;
            case 11:
                // Stores null rather than FALSE, so readers of this state must accept null.
                state.setValue(null);
                return unit;
            case 12:
                state.setValue(Boolean.TRUE);
                return unit;
            case 13:
                state.setValue(Boolean.FALSE);
                return unit;
            default:
                state.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
