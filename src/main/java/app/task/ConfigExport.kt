package app.task

import android.content.Context
import android.net.Uri
import app.sync.ConfigBackup
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.sync.ProductionPolicy
import app.sync.TransportProvider
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import app.sync.PreferenceValue as ConfigValue
import app.sync.TransferEnvelope as SignedConfig
import app.sync.TransferPayload as ConfigSnapshot

/**
 * app/task/SuspendTask.kt kind 17 (SuspendTask(context, uri, 17)): writes the signed settings
 * snapshot (the backup file) to [uri]. That class merges this body with Compose, gesture and
 * WorkManager internals and stays out of the build. Its names are the build's: SettingsRepository
 * = [ConfigRepository], ConfigCodec = [ConfigBackup] (sign = sha256Hex, verify = parseConfig),
 * BackupKeys.isExcluded = [ProductionPolicy.isExcludedPreferenceKey], ConfigSnapshot/SignedConfig/
 * ConfigValue = TransferPayload/TransferEnvelope/PreferenceValue; IndexedComparator(1) and
 * JsonElementOrder(0) order the keys by name and the set elements by content.
 */
suspend fun exportConfig(context: Context, uri: Uri) {
    val repository = ConfigRepository.getInstance(context)
    repository.sync()
    val preferences = (repository.api.dataFlow as TransportProvider).first()
    require(preferences[PreferenceKeys.LOGGED_IN] == true) {
        "\u8bf7\u5148\u767b\u5f55\u540e\u518d\u5907\u4efd"
    }
    val filtered = preferences.toMutablePreferences()
    val excludedKeys = filtered.asMap().keys.filter { ProductionPolicy.isExcludedPreferenceKey(it.name) }
    for (key in excludedKeys) {
        filtered.remove(key)
    }
    val values = filtered.toPreferences().asMap().entries
        .sortedBy { it.key.name }
        .associate { (key, value) ->
            key.name to when (value) {
                is String -> ConfigValue("string", JsonPrimitive(value))
                is Boolean -> ConfigValue("boolean", JsonPrimitive(value))
                is Int -> ConfigValue("int", JsonPrimitive(value as Number))
                is Long -> ConfigValue("long", JsonPrimitive(value as Number))
                is Float -> ConfigValue("float", JsonPrimitive(value as Number))
                is Double -> ConfigValue("double", JsonPrimitive(value as Number))
                is Set<*> -> {
                    val elements = value.map { JsonPrimitive(it as String) }
                    ConfigValue("stringSet", JsonArray(elements.sortedBy { it.content }))
                }
                else -> throw IllegalStateException("\u5b58\u5728\u4e0d\u652f\u6301\u7684\u914d\u7f6e\u7c7b\u578b")
            }
        }
    val json = ConfigBackup.json
    val payload = json.encodeToString(ConfigSnapshot.serializer(), ConfigSnapshot(values))
    val signed = json.encodeToString(SignedConfig.serializer(), SignedConfig(payload, ConfigBackup.sha256Hex(payload)))
    // 32 MiB limit
    if (signed.toByteArray(Charsets.UTF_8).size > 33554432) {
        throw IllegalArgumentException("\u914d\u7f6e\u6587\u4ef6\u8fc7\u5927")
    }
    ConfigBackup.parseConfig(signed)
    val stream = context.contentResolver.openOutputStream(uri, "wt")
        ?: throw IllegalStateException("\u65e0\u6cd5\u5199\u5165\u6240\u9009\u6587\u4ef6")
    stream.use {
        it.write(signed.toByteArray(Charsets.UTF_8))
    }
}
