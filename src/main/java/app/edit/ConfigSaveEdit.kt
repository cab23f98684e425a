/*
 * A suspend block for a preferences edit that replaces one key's JSON with the given config;
 * completion is ignored.
 */
package app.edit

import androidx.datastore.preferences.core.MutablePreferences
import app.sync.PreferenceKeys
import app.sync.SyncRepository
import com.my.mg.core.data.datastore.AppControlConfig
import kotlin.coroutines.Continuation

/**
 * Edit block that stores the app control config as JSON, encoded with the repository's codec
 * so SyncRepository.currentConfig() reads it back. kind 1 is the control-config write.
 */
class ConfigSaveEdit(
    private val repository: SyncRepository,
    private val config: AppControlConfig,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @JvmField val kind: Int
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // The stored string is replaced, not merged, so after the edit it holds exactly this
        // config.
        prefs[PreferenceKeys.keyControlConfigKey] =
            repository.serialization.json.encodeToString(AppControlConfig.serializer(), config)
    }
}
