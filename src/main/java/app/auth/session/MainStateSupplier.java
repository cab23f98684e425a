/*
 * Produces objects from one ServiceBinder, chosen by kind, each time it is invoked. The flow it
 * builds receives the binder's service, Z_2.j of the binder, a SaveRecordLambda of kind 0 and a
 * MainStateFactory of kind 1.
 */
package app.auth.session;

import androidx.lifecycle.Z_2;

import com.my.mg.data.MainUiState;

import kotlin.jvm.functions.Function0;

// Kind 0 reads the current UI state; any other kind creates the vehicle state flow.
public final class MainStateSupplier implements Function0 {
    public final int kind;
    public final ServiceBinder viewModel;

    public MainStateSupplier(ServiceBinder viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> (MainUiState) this.viewModel.state.getValue();
            // The MainStateFactory here has kind 1, so invoking it reads the current MainUiState
            // instead of building a BluetoothService.
            default -> new VehicleStateFlow(this.viewModel.service, Z_2.j(this.viewModel),
                    new SaveRecordLambda(this.viewModel, 0),
                    new MainStateFactory(this.viewModel, 1));
        };
    }

}
