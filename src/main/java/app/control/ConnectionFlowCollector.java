/*
 * Handles each emitted boolean in order: true is ignored, while false first detaches the switch
 * controller's subscription and only then writes the disabled location setting, passing the
 * suspension marker up if that write suspends.
 */
package app.control;

import app.bluetooth.manage.BluetoothDevice2;

/**
 * When the collected flag turns false, disconnects the controller's current
 * subscription and stores the disabled setting.
 */
public final class ConnectionFlowCollector implements v4.j_2 {
    public final VehicleControlViewModel viewModel;

    public ConnectionFlowCollector(VehicleControlViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, X3.d_2 continuation) {
        boolean enabled = (Boolean) value;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        VehicleControlViewModel viewModel = this.viewModel;
        if (!enabled) {
            VehicleViewModel controller = viewModel.getSwitchController();
            BluetoothDevice2 subscription = controller.subscription;
            if (subscription != null) {
                subscription.disconnect();
            }
            // The field is cleared even when it was already null, so later reads see no
            // subscription.
            controller.subscription = null;
            Object outcome = viewModel.configRepository.setLocationEnabled(false, continuation);
            // A suspended write is handed up to the caller; otherwise Unit is returned.
            if (outcome == Y3.a_2.COROUTINE_SUSPENDED) {
                return outcome;
            }
        }
        return unit;
    }
}
