/*
 * Handles one setting change per kind: kind 0 adds or removes the combination action in the
 * preheat status set, kind 1 saves a lock value on the IO dispatcher in the view model's scope,
 * and any other kind toggles AC heating through toggleSwitch with the ON and OFF action names and
 * a label.
 */
package app.control;

import androidx.lifecycle.ViewModelKt;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SettingsActionHandler implements g4.b_2 {
    public final int kind;
    public final VehicleControlViewModel viewModel;

    public SettingsActionHandler(VehicleControlViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object d(Object value) {
        switch (this.kind) {
            case 0: {
                boolean enabled = (Boolean) value;
                v4.a0_2 state = this.viewModel.preheatStatusState;
                LinkedHashSet actions = enabled ? U3.E_2.i0((Set) state.getValue(), "com.my.mg.action.COMBINATION")
                        : U3.E_2.h0((Set) state.getValue(), "com.my.mg.action.COMBINATION");
                state.j(null, actions);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                int lockValue = (Integer) value;
                VehicleControlViewModel viewModel = this.viewModel;
                // The lock value goes to a PersistLockState job launched with the view model's
                // scope and IO dispatcher; the handler returns Unit without waiting for the write.
                s4.J_2.u(ViewModelKt.getViewModelScope(viewModel), viewModel.ioDispatcher, new PersistLockState(lockValue, viewModel, null), 2);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                boolean enabled = (Boolean) value;
                String label;
                // The label follows the enabled flag, so it always matches the ON or OFF action
                // chosen by toggleSwitch.
                if (enabled) {
                    label = "开启急速升温";
                } else {
                    label = "关闭急速升温";
                }

                this.viewModel.toggleSwitch(enabled, "com.my.mg.action.AC.HEATING.ON", "com.my.mg.action.AC.HEATING.OFF", label);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
