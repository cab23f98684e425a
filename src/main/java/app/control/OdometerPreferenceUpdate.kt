/*
 * Stores a single odometer reading into preferences as a DataStore edit block.
 */
package app.control

import androidx.datastore.preferences.core.MutablePreferences
import app.sync.PreferenceKeys
import kotlin.coroutines.Continuation

/** Edit block that stores [odometer] as the cached odometer (ConfigLoadContinuation kind 2). */
class OdometerPreferenceUpdate(
    private val odometer: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (MutablePreferences) -> Unit {
    /**
     * Overwrites cachedOdometerKey with odometer. completion is accepted but never used.
     */
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[PreferenceKeys.cachedOdometerKey] = odometer
    }
}
