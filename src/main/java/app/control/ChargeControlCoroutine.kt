/*
 * Collects control events from the repository into a collector bound to the view model, and runs
 * the one-key preheat with the toast flag raised. Any exception from the run is sent to the view
 * model's event channel as a message.
 */
package app.control

import app.vehicle.service.VehicleRepository

/** Catches any exception thrown within the control lambda, emits error event. */
internal object ChargeControlCoroutine {
    suspend fun collectControlEvents(viewModel: VehicleControlViewModel) {
        VehicleRepository.controlEventFlow.collect(ControlEventCollector(0, viewModel))
    }

    suspend fun runControl(viewModel: VehicleControlViewModel) {
        val isShowingToast = viewModel.toastState
        val isControlExecuting = viewModel.preheatBusyState
        isShowingToast.value = true
        try {
            val toastMessageProvider = ErrorCallback(viewModel, 2)
            val onPermissionDenied = SettingsActionHandler(viewModel, 0)
            viewModel.preheatController.runOneKeyPreheat(
                PairEmitContinuation(0, viewModel, null),
                toastMessageProvider,
                onPermissionDenied,
                viewModel::refreshAfterControl
            )
        } catch (e: Exception) {
            viewModel.eventChannel.emit("备车异常: ${e.message}")
        } finally {
            // Runs whether the preheat returns or throws, so both flags are always cleared.
            // preheatBusyState is only cleared here, never set.
            isShowingToast.value = false
            isControlExecuting.value = false
        }
    }

}
