/*
 * Builds or reads view-model objects on demand, chosen by kind. Kind 0 makes a new
 * BluetoothService on each call; any other kind returns the view model's current MainUiState.
 */
package app.auth.session;

import androidx.lifecycle.Z_2;

import com.my.mg.data.MainUiState;

import kotlin.jvm.functions.Function0;

public final class MainStateFactory implements Function0 {
    public final int kind;
    public final ServiceBinder viewModel;

    public MainStateFactory(ServiceBinder viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return switch (kind) {
            // The new service gets the view model's service, Z_2.j of the view model, and a
            // ServiceBinderSupplier of kind 1 over the same view model.
            case 0 -> new BluetoothService(this.viewModel.service, Z_2.j(this.viewModel),
                    new ServiceBinderSupplier(this.viewModel, 1));
            default -> (MainUiState) this.viewModel.state.getValue();
        };
    }

}
