package app.sync

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * Edit block that stores [time] as the time the cached odometer was fetched (LongValueSync's
 * label 1, whose key is cachedOdometerTimeKey here).
 */
class TimestampPreferenceUpdate(
    private val time: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @JvmField val label: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[PreferenceKeys.cachedOdometerTimeKey] = time
    }
}
