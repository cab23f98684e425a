/*
 * Wraps the shared AuthRepository with synchronous reads: the stored control config decoded from
 * JSON, and a boolean by key. Both go through readValue with a default, and blockReason does the
 * same lookup as currentConfig.
 */
package app.sync

import androidx.datastore.preferences.core.Preferences
import auth.repository.AuthRepository
import com.my.mg.core.data.datastore.AppControlConfig

/**
 * A settings helper over the shared store; kind tells the helpers apart. It also reads the
 * stored app control config (云端 app_control.json, saved by ConfigRepository.saveControlConfig).
 */
class SyncRepository(@JvmField val store: AuthRepository, @JvmField val kind: Int) {

    /** The store's Json is the codec the edit blocks encode with. */
    @JvmField
    val serialization = store

    /**
     * Nothing stored, or text that does not decode, gives the defaults (available, empty
     * blacklist).
     */
    fun currentConfig(): AppControlConfig {
        // With an empty default, a missing key reaches the blank check below.
        val raw = store.readValue(PreferenceKeys.keyControlConfigKey, "") as String
        if (raw.isBlank()) return AppControlConfig()
        // runCatching turns any decode error into the default config, so corrupt text never throws
        // here.
        return runCatching { store.json.decodeFromString(AppControlConfig.serializer(), raw) }
            .getOrDefault(AppControlConfig())
    }

    /** The config whose message tells the user why a request was blocked. */
    fun blockReason(): AppControlConfig = currentConfig()

    fun getBoolean(key: Preferences.Key<Boolean>, default: Boolean): Boolean = store.readValue(key, default) as Boolean
}
