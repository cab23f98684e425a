/*
 * Trims the addr_ entries of a MutablePreferences, so it runs where one is being edited, such as a
 * DataStore edit block. The saved JSON order list is read, with a missing or unreadable value
 * giving an empty list. It is then cleaned of non-addr_ names, blank values and duplicates, given
 * currentVin at its end and cut to the last three. Every addr_ key outside that result is removed,
 * and the result is written back as the new order.
 */
package app.sync

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * 地址缓存清理工具类。
 */
object AddressCacheUtil {

    /**
     * 清理地址缓存：保留最近使用的记录，自动剔除旧缓存。
     * 限制上限为 3 条索引，并真实删除 addr_ 键值。
     */
    fun MutablePreferences.trimAddressCache(currentVin: String?) {
        val addressCacheOrderJson = get(PreferenceKeys.addressCacheOrderV1Key)
        val currentOrder = runCatching {
            Json.decodeFromString(ListSerializer(String.serializer()), addressCacheOrderJson ?: "")
        }.getOrElse { emptyList() }

        val updatedOrder = currentOrder.filter { key ->
            key.startsWith("addr_") && !get(stringPreferencesKey(key)).isNullOrBlank()
        }.distinct().toMutableList()

        if (currentVin != null) {
            updatedOrder.remove(currentVin)
            updatedOrder.add(currentVin)
        }
        // Example: the order [addr_a, addr_b, addr_c] with currentVin addr_d becomes [addr_b,
        // addr_c, addr_d], and addr_a is then removed from the preferences.
        val order = updatedOrder.takeLast(3)

        asMap().keys
            .filter { it.name.startsWith("addr_") && it.name !in order }
            .forEach { obsoleteKey ->
                remove(obsoleteKey)
            }

        set(PreferenceKeys.addressCacheOrderV1Key, Json.encodeToString(ListSerializer(String.serializer()), order))
    }
}
