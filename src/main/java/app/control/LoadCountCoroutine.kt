/*
 * Collects the BLE controller's authenticated state into a collector bound to the view model. It
 * reads a count through a subscriber wrapping the view model's vehicle status, giving null when
 * the view model or its status is null.
 */
package app.control

import app.bluetooth.manage.VehicleBleController
import app.flow.ConfigSubscriber

internal object LoadCountCoroutine {
    suspend fun collectAuthenticated(viewModel: VehicleControlViewModel) {
        VehicleBleController.authenticatedState.collect(ConnectionFlowCollector(viewModel)
        )
    }

    suspend fun loadCount(viewModel: VehicleControlViewModel?): Int? {
        val vehicleStatus = viewModel?.vehicleStatus ?: return null
        return vehicle.status.S_2.l(ConfigSubscriber(vehicleStatus, 6)) as Int?
    }

}
