package app.sync

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * Edit block that stores a long under pendingDownloadIdKey (the app case, mode 0, of
 * TimeOffsetWriter.java, whose other mode is Compose internals).
 */
class TimestampEdit(
    private val value: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @JvmField val mode: Int
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[PreferenceKeys.pendingDownloadIdKey] = value
    }
}
