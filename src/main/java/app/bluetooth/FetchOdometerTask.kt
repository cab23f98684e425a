/*
 * Fills the odometer field when it is empty, from a caller-given manual value or by reading the
 * vehicle through the loader, and reports progress through three Compose states. A good reading is
 * shown in the field and then stored with the time it was read.
 */
package app.bluetooth

import app.control.OdometerPreferenceUpdate
import app.control.VehicleLoader
import androidx.compose.runtime.MutableState
import app.sync.ConfigRepository as SettingsRepository
import app.sync.LongValueSync as TimestampPreferenceUpdate
import kotlinx.coroutines.withTimeoutOrNull

class FetchOdometerTask(
    private val manualEntry: Boolean,
    private val manualValue: Int?,
    private val loader: VehicleLoader?,
    private val repository: SettingsRepository,
    private val odometerText: MutableState<String>,
    private val fetchingFlag: MutableState<Boolean>,
    private val statusText: MutableState<String>
) {
    suspend operator fun invoke() {
        // Text already in the field is never overwritten, and a call made while a fetch runs
        // returns at once.
        if (odometerText.value.isNotEmpty() || fetchingFlag.value) return
        if (manualEntry) {
            odometerText.value = manualValue!!.toString()
            return
        }
        fetchingFlag.value = true
        loader?.refreshStatus()
        // Null after 10 seconds or when there is no loader. Null, zero and negative readings all
        // take the failure path, which clears the flag so a later call can retry.
        val fetched = withTimeoutOrNull(10_000) { loader?.getOdometer() }
        if (fetched == null || fetched <= 0) {
            statusText.value = "获取失败，请手动输入"
            fetchingFlag.value = false
            return
        }
        odometerText.value = fetched.toString()
        repository.controlSettings.store.edit(
            OdometerPreferenceUpdate(fetched, null)
        )
        repository.controlSettings.store.edit(
            TimestampPreferenceUpdate(System.currentTimeMillis(), null, 1)
        )
        statusText.value = "已获取最新里程"
        fetchingFlag.value = false
    }
}
