/*
 * Closes a dialog-like view by resetting one MutableState and then calling onDismiss. Kind 0
 * treats the state as a BluetoothDevice2 holder. Kinds 1 and 2 treat it as a Boolean flag. Other
 * kinds also reset the flag but tolerate a null onDismiss. The reset always runs before the
 * callback, so the callback sees the cleared state.
 */
package app.calibration;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.bluetooth.VehicleFeaturesKt;
import app.bluetooth.manage.BluetoothDevice2;
import androidx.compose.runtime.MutableState;

public final class DismissAction implements Function0 {
    public final int kind;
    public final Function0 onDismiss;
    public final MutableState state;

    public DismissAction(Function0 onDismiss, MutableState state, int kind) {
        this.kind = kind;
        this.onDismiss = onDismiss;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        Function0 onDismiss = this.onDismiss;
        switch (kind) {
            case 0:
                // The device is closed before the state is nulled, so it is not dropped from the
                // state while still open; a null state skips close and only clears.
                BluetoothDevice2 device = (BluetoothDevice2) state.getValue();
                if (device != null) {
                    device.close();
                }
                state.setValue(null);
                onDismiss.invoke();
                return unit;
            case 1:
                // Kinds 1 and 2 run the same steps; both call onDismiss without a null check, so
                // it must be non-null for them.
                state.setValue(Boolean.FALSE);
                onDismiss.invoke();
                return unit;
            case 2:
                state.setValue(Boolean.FALSE);
                onDismiss.invoke();
                return unit;
            default:
                List list = VehicleFeaturesKt.getFeatureKeys();
                state.setValue(Boolean.FALSE);
                // This is the only branch that checks onDismiss for null before calling it.
                if (onDismiss != null) {
                    onDismiss.invoke();
                }
                return unit;
        }
    }
}
