/*
 * Fills in the odometer field when it is still empty, either from a given value or by asking the
 * view model for a fresh reading. The fetch path sets loadingState for the duration and waits at
 * most 10 seconds. On a positive reading it writes the value to the field, then passes that
 * reading and the current time to the repository's controlSettings and updates statusText.
 */
package app.bluetooth

import app.control.VehicleControlViewModel
import app.sync.ConfigRepository
import app.sync.LongValueSync
import app.control.ConfigLoadContinuation
import app.control.LoadCountCoroutine
import auth.repository.AuthRepository
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class RecordSaveEffect(private val autoFill: Boolean, private val initialOdometer: Int?, private val viewModel: VehicleControlViewModel?, private val repository: ConfigRepository, private val odometerText: MutableState<String>, private val loadingState: MutableState<Boolean>, private val statusText: MutableState<String>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The effect runs only when the field is empty and no load is under way, so typed input is
        // never overwritten and repeated calls do not start a second fetch.
        if (odometerText.value.isEmpty() && !loadingState.value) {
            if (autoFill) {
                // autoFill needs initialOdometer to be non-null, because the !! throws otherwise.
                odometerText.value = initialOdometer!!.toString()
            } else {
                loadingState.value = true
                viewModel?.refreshStatus()
                // withTimeoutOrNull yields null after 10000 ms, and a null or non-positive result
                // leads to the failure message.
                val odometer = withTimeoutOrNull(10000, LoadCountCoroutine(1, viewModel, null)) as Int?
                if (odometer != null && odometer > 0) {
                    odometerText.value = odometer.toString()
                    (repository.controlSettings as AuthRepository).getConfigValue(ConfigLoadContinuation(odometer, null))
                    (repository.controlSettings as AuthRepository).getConfigValue(LongValueSync(System.currentTimeMillis(), null, 1))
                    statusText.value = "已获取最新里程"
                } else {
                    statusText.value = "获取失败，请手动输入"
                }
                // The flag is cleared on both the success and failure paths, so loading ends
                // either way.
                loadingState.value = false
            }
        }
    }
}
