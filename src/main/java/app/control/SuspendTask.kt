/*
 * Persists a firmware version into the device settings store as one preferences edit, run as a
 * suspend lambda over a coroutine scope.
 */
package app.control

import androidx.datastore.preferences.core.MutablePreferences
import app.sync.PreferenceKeys
import app.vehicle.service.VehicleRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Kind 22: after a status refresh, keeps the firmware version in the store that ConfigRepository.getFirmwareVersion reads. */
class SuspendTask(val version: String, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only this one key changes, and any earlier version is replaced.
        VehicleRepository.getRepository().deviceSettings.store.edit { prefs: MutablePreferences ->
            prefs[PreferenceKeys.FIRMWARE_VERSION] = version
        }
    }
}
