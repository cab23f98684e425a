/*
 * Runs one of several suspend bodies chosen by a fixed integer. The bodies are: uploading log
 * entries as a ciphered, Base64-encoded file through the Gitee API; running a captured scope
 * block; filling in a stored device ID; exporting filtered preferences as a hashed JSON envelope
 * to a chosen Uri; dispatching an MQTT action; or emitting to a captured flow collector. The
 * creator picks the body through resumeIndex and supplies its inputs in capturedArg and, for some
 * bodies, savedValue. invoke casts those fields to the types the chosen body expects, so a
 * mismatched pairing fails only when the block is called.
 */
package app.task

import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import androidx.datastore.preferences.core.Preferences
import com.my.mg.MainApplication
import com.my.mg.common.Key
import com.my.mg.core.network.model.GiteeLogUploadReq
import core.MqttAction
import crypto.LogCipher
import app.sync.ProductionPolicy as BackupKeys
import app.sync.ConfigBackup as ConfigCodec
import app.sync.TransferPayload as ConfigSnapshot
import app.sync.PreferenceValue as ConfigValue
import app.sync.PreferenceKeys
import app.sync.ConfigRepository as SettingsRepository
import app.sync.TransferEnvelope as SignedConfig
import app.sync.tasks.ConfigSyncTask as GiteeRepository
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import logging.AppLogger
import logging.LogEntry
import app.mqtt.MqttManager
import api.ApiFactory as ApiClient
import retrofit2.Response

/**
 * Suspend block whose body is selected by [resumeIndex]; [savedValue] and [capturedArg]
 * hold the values captured for that body.
 */
class SuspendTask : suspend (Any?) -> Any? {
    /**
     * Second input for bodies 15, 17 and 18 (a repository, a context, an MQTT manager); it stays
     * null when the two-argument constructor is used.
     */
    @JvmField
    var savedValue: Any? = null

    /**
     * Selects the body in invoke; any value other than 6, 13, 15, 17, 18 or 23 makes invoke throw
     * IllegalArgumentException.
     */
    @JvmField
    val resumeIndex: Int

    /**
     * Primary input, cast per body: a log entry list, a scope block, the application, a target
     * Uri, an MQTT action or a flow collector.
     */
    @JvmField
    val capturedArg: Any?

    constructor(capturedArg: Any?, resumeIndex: Int) {
        this.resumeIndex = resumeIndex
        this.capturedArg = capturedArg
    }

    /**
     * Needed for bodies 15, 17 and 18, whose casts of savedValue throw if it was left null by the
     * other constructor.
     */
    constructor(savedValue: Any?, capturedArg: Any?, resumeIndex: Int) {
        this.resumeIndex = resumeIndex
        this.savedValue = savedValue
        this.capturedArg = capturedArg
    }

    /**
     * Body 23: forwards the invoke argument to the captured collector and returns Unit once the
     * emit completes.
     */
    private suspend fun emitValue(value: Any?): Any? {
        (capturedArg as FlowCollector<Any?>).emit(value)
        return Unit
    }

    /**
     * Bodies 6 and 18 turn failures into a Result or a log line; the others let exceptions reach
     * the caller, apart from body 15 catching its ANDROID_ID lookup.
     */
    override suspend fun invoke(argument: Any?): Any? {
        return when (resumeIndex) {
            6 -> {
                val entries = capturedArg as List<LogEntry>
                // An empty list returns a failed Result before any repository lookup or network
                // call.
                if (entries.isEmpty()) {
                    return Result.failure<String>(Exception("\u65e5\u5fd7\u5185\u5bb9\u4e3a\u7a7a"))
                }
                try {
                    val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                    val repository = GiteeRepository.settingsRepository
                        ?: throw IllegalStateException("GiteeRepository \u672a\u521d\u59cb\u5316")
                    // The name joins the second-resolution timestamp and the current user id, so
                    // two uploads by one user within the same second produce the same file name.
                    val fileName = "log_" + timestamp + "_" + repository.currentUserId() + "_5.4.txt"
                    val builder = StringBuilder()
                    builder.append("--- Log Capture Start: $timestamp ---\n")
                    for (entry in entries) {
                        builder.append(entry.timestamp + " " + entry.level + "/" + entry.tag + ": " + entry.message + "\n")
                    }
                    // Each entry becomes one line of timestamp, level/tag and message; LogCipher
                    // ciphers the whole text, a marker line is prefixed, and the result is
                    // Base64-encoded as the request body.
                    val content = "[ENCRYPTED:XOR-VIGENERE]\n" + LogCipher.encrypt(builder.toString())
                    val encoded = Base64.getEncoder().encodeToString(content.toByteArray(Charsets.UTF_8))
                    val tokenRepository = GiteeRepository.settingsRepository
                        ?: throw IllegalStateException("GiteeRepository \u672a\u521d\u59cb\u5316")
                    val token = Key.GiteeToken(tokenRepository.context)
                    val message = "App Log Upload: $fileName"
                    // The request carries the token read through Key.GiteeToken, the encoded body
                    // and a message naming the file.
                    val request = GiteeLogUploadReq(token, encoded, message)
                    val response: Response<*> = ApiClient.giteeApi().uploadLog(fileName, request)
                    val code = response.code()
                    // A non-success status yields a failure holding the code and the error body
                    // text, or "Unknown Error" when there is no body; otherwise the Result names
                    // the uploaded file.
                    if (!response.isSuccessful && code != 201) {
                        val errorBody = response.errorBody()
                        val error = "Gitee API Error (" + code + "): " +
                            (if (errorBody != null) errorBody.string() else "Unknown Error")
                        Result.failure<String>(Exception(error))
                    } else {
                        Result.success("\u4e0a\u4f20\u6210\u529f: $fileName")
                    }
                } catch (e: Exception) {
                    // Any exception above, including an uninitialised repository, is logged and
                    // returned as a failed Result instead of being thrown.
                    AppLogger.error(e, "GiteeRepository", "\u4e0a\u4f20\u65e5\u5fd7\u5931\u8d25")
                    Result.failure<String>(e)
                }
            }
            13 -> {
                (capturedArg as suspend (CoroutineScope) -> Any?).invoke(argument as CoroutineScope)
                Unit
            }
            15 -> {
                val repository = savedValue as SettingsRepository
                // The repository is synced before reading, and an existing non-empty device ID is
                // left as is, so the ID is written only when it is missing.
                repository.sync()
                if (repository.getDeviceId().isNotEmpty()) {
                    return Unit
                }
                val context: Context = capturedArg as MainApplication
                // ANDROID_ID is used when present and not the excluded value; otherwise the stored
                // ID is reused, or, when that is empty, a 32-character hex UUID with its dashes
                // removed.
                val deviceId: String = run {
                    try {
                        val androidId: String? = Settings.Secure.getString(context.contentResolver, "android_id")
                        // skip the ANDROID_ID value shared by many devices
                        if (!TextUtils.isEmpty(androidId) && "9774d56d682e549c" != androidId) {
                            return@run androidId!!
                        }
                    } catch (e: Exception) {
                        // A lookup failure is only logged, so the fallback below still produces an
                        // ID.
                        AppLogger.error(e, "DeviceUtils", "\u83b7\u53d6 ANDROID_ID \u5931\u8d25")
                    }
                    var fallback = SettingsRepository.getInstance(context).getDeviceId()
                    if (fallback.length == 0) {
                        fallback = UUID.randomUUID().toString().replace("-", "")
                    }
                    fallback
                }
                repository.api.edit { it[PreferenceKeys.DEVICE_ID] = deviceId }
                Unit
            }
            17 -> {
                val context = savedValue as Context
                // Export fails with IllegalArgumentException unless LOGGED_IN is exactly true; a
                // missing key counts as not logged in.
                val preferences = SettingsRepository.getInstance(context).reload() as Preferences
                require(preferences[PreferenceKeys.LOGGED_IN] == true) {
                    "\u8bf7\u5148\u767b\u5f55\u540e\u518d\u5907\u4efd"
                }
                val filtered = preferences.toMutablePreferences()
                // Excluded keys are gathered first and removed afterwards, so the map is never
                // changed while it is being iterated.
                val excludedKeys = filtered.asMap().keys.filter { BackupKeys.isExcludedPreferenceKey(it.name) }
                for (key in excludedKeys) {
                    filtered.remove(key)
                }
                // Sorting entries by key name and string sets by element makes the same
                // preferences always serialize to the same text and hash. Each value is tagged
                // with its type name, and any other value type aborts the export.
                val values = filtered.toPreferences().asMap().entries
                    .sortedWith(compareBy { it.key.name })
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
                                ConfigValue("stringSet", JsonArray(elements.sortedWith(compareBy { it.content })))
                            }
                            else -> throw IllegalStateException("\u5b58\u5728\u4e0d\u652f\u6301\u7684\u914d\u7f6e\u7c7b\u578b")
                        }
                    }
                val json = ConfigCodec.json
                val payload = json.encodeToString(ConfigSnapshot.serializer(), ConfigSnapshot(values))
                // The payload JSON is wrapped together with its SHA-256 hex digest.
                val signed = json.encodeToString(SignedConfig.serializer(), SignedConfig(payload, ConfigCodec.sha256Hex(payload)))
                // 32 MiB limit
                if (signed.toByteArray(Charsets.UTF_8).size > 33554432) {
                    throw IllegalArgumentException("\u914d\u7f6e\u6587\u4ef6\u8fc7\u5927")
                }
                // The envelope is parsed back before the file is opened, so anything parseConfig
                // throws on stops the export before the target is truncated.
                ConfigCodec.parseConfig(signed)
                // Mode "wt" truncates existing content; a null stream becomes
                // IllegalStateException, and use closes the stream even when the write throws.
                val stream = context.contentResolver.openOutputStream(capturedArg as Uri, "wt")
                    ?: throw IllegalStateException("\u65e0\u6cd5\u5199\u5165\u6240\u9009\u6587\u4ef6")
                stream.use {
                    it.write(signed.toByteArray(Charsets.UTF_8))
                }
                Unit
            }
            18 -> {
                val manager = savedValue as MqttManager
                try {
                    // Body 18 hands the action to the manager's handler; any exception is logged
                    // with its message and swallowed, so the body still returns Unit.
                    manager.actionHandler.handle(capturedArg as MqttAction)
                } catch (e: Exception) {
                    AppLogger.error(e, "MqttManager", "\u5904\u7406MQTT\u52a8\u4f5c\u5931\u8d25: " + e.message)
                }
                Unit
            }
            23 -> emitValue(argument)
            else -> throw IllegalArgumentException("SuspendTask kind $resumeIndex")
        }
    }
}
