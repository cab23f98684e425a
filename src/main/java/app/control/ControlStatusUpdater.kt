/*
 * Refreshes either the vehicle alert list or the sentinel status into the view model's UI state,
 * with the case id choosing which. Each branch sets a loading flag, runs its repository call on
 * the IO dispatcher, clears the flag in the same state copy that stores the result, and then sends
 * any error to the view model's messages.
 */
package app.control

import app.vehicle.service.VehicleRepository
import com.my.mg.feature.vehicle.data.model.SentinelAlertItem
import com.my.mg.feature.vehicle.data.model.SentinelStatusData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ControlStatusUpdater(
    private val caseId: Int,
    private val viewModel: ControlViewModel
) {
    suspend fun run() {
        when(caseId) {
            CONTROL_GET_ALERTS -> {
                // The state is re-read before each copy so that fields changed elsewhere are kept.
                viewModel.uiState.value = viewModel.uiState.value.copy(isAlertsLoading = true)
                // withContext runs the request on IO and resumes on the caller's context before
                // the state writes.
                val res = withContext(Dispatchers.IO) { VehicleRepository.api.getAlertList() }
                // A failed call gives null here, so the previous alertList is kept rather than
                // cleared.
                val list = res.orNull as List<SentinelAlertItem>?
                viewModel.uiState.value = viewModel.uiState.value.copy(isAlertsLoading = false, alertList = list ?: viewModel.uiState.value.alertList)
                res.errorOrNull()?.let { viewModel.messages.showError(it) }
            }
            else -> {
                viewModel.uiState.value = viewModel.uiState.value.copy(isStatusLoading = true)
                val res = withContext(Dispatchers.IO) { VehicleRepository.api.getSentinelStatus() }
                // A null result makes sentinelOn false; sentinelOn is true only when the status
                // equals 1, and error is always replaced, with null on success.
                val data = res.orNull as SentinelStatusData?
                viewModel.uiState.value = viewModel.uiState.value.copy(isStatusLoading = false, sentinelOn = data?.sentinelStatus == 1, error = res.errorOrNull())
                res.errorOrNull()?.let { viewModel.messages.showError(it) }
            }
        }
    }

    companion object {
        const val CONTROL_GET_ALERTS = 0
        // Any other case id refreshes the sentinel status.
        const val CONTROL_SENTINEL = 1
    }
}
