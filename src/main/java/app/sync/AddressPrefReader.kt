/*
 * Reads a stored address from preferences into the shared reference, and uses the default when the
 * stored value is missing or blank.
 */
package app.sync

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.jvm.internal.Ref

class AddressPrefReader(
    private val address: Ref.ObjectRef<String>,
    private val key: String,
    private val defaultVal: String
) {

    suspend fun read(settings: MutablePreferences) {
        require(key.startsWith("addr_"))
        val stored: String = settings[stringPreferencesKey(key)] ?: ""

        // The cache is given the key only when a non-blank address is stored; otherwise it is
        // given null.
        with(AddressCacheUtil) { settings.trimAddressCache(if (stored.isBlank()) null else key) }

        val value: String? = if (stored.isBlank()) null else stored
        address.element = value ?: defaultVal
    }
}
