/*
 * Turns a backup text into a DataStore Preferences snapshot, rejecting it by throwing unless every
 * check passes. parseConfig first bounds the size, decodes an envelope, checks its format tag and
 * version, and compares a SHA-256 hex digest computed by sha256Hex with the digest stored in the
 * envelope. Only after that does it decode the inner payload. Each entry is then checked against
 * the expected types in fieldTypes and written into a mutable preferences set. Account, brand,
 * vehicle, login, key, record, PIN and range rules run on that set before it is returned
 * read-only.
 */
package app.sync

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.my.mg.core.data.model.ElectricityRecord
import com.my.mg.core.data.model.FuelRecord
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.float
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

/**
 * Stateless holder; its Json instance and type table are built once and shared by every call.
 */
object ConfigBackup {
    /**
     * ignoreUnknownKeys lets extra fields in the envelope and payload pass instead of failing
     * decoding.
     */
    val json = Json { ignoreUnknownKeys = true }

    // Expected value type for each known preference key.
    val fieldTypes: Map<String, String> = buildMap<String, String> {
        // Maps each key name to the type tag that parseConfig requires an entry to declare. The
        // tags match the type strings in parseConfig's when branches. A name placed in two groups
        // keeps the type from the later put.
        arrayOf(
            PreferenceKeys.LONG_SETTING_1,
            PreferenceKeys.LONG_SETTING_2,
            PreferenceKeys.LONG_SETTING_3,
            PreferenceKeys.LONG_SETTING_4,
            PreferenceKeys.LONG_SETTING_5,
            PreferenceKeys.LONG_SETTING_6,
        ).forEach { put(it.name, "long") }
        arrayOf(
            PreferenceKeys.INT_SETTING_1,
            PreferenceKeys.INT_SETTING_2,
            PreferenceKeys.INT_SETTING_3,
            PreferenceKeys.INT_SETTING_4,
            PreferenceKeys.INT_SETTING_5,
            PreferenceKeys.INT_SETTING_6,
            PreferenceKeys.INT_SETTING_7,
            PreferenceKeys.INT_SETTING_8,
            PreferenceKeys.INT_SETTING_9,
        ).forEach { put(it.name, "int") }
        arrayOf(
            PreferenceKeys.ACCOUNT_VALUE_1,
            PreferenceKeys.STRING_SETTING_1,
            PreferenceKeys.STRING_SETTING_2,
            PreferenceKeys.STRING_SETTING_3,
            PreferenceKeys.VIN,
            PreferenceKeys.STRING_SETTING_4,
            PreferenceKeys.STRING_SETTING_5,
            PreferenceKeys.STRING_SETTING_6,
            PreferenceKeys.STRING_SETTING_7,
            PreferenceKeys.STRING_SETTING_8,
            PreferenceKeys.ACCOUNT_VALUE_2,
            PreferenceKeys.STRING_SETTING_9,
            PreferenceKeys.STRING_SETTING_10,
            PreferenceKeys.STRING_SETTING_11,
            PreferenceKeys.CONTROL_PIN,
            PreferenceKeys.APP_ID,
            PreferenceKeys.BRAND_CODE,
            PreferenceKeys.ACCOUNT_VALUE_3,
            PreferenceKeys.APP_TYPE,
            PreferenceKeys.BLUETOOTH_KEY,
            PreferenceKeys.STRING_SETTING_12,
            PreferenceKeys.STRING_SETTING_13,
            PreferenceKeys.STRING_SETTING_14,
            PreferenceKeys.STRING_SETTING_15,
            PreferenceKeys.STRING_SETTING_16,
            PreferenceKeys.STRING_SETTING_17,
            PreferenceKeys.STRING_SETTING_18,
            PreferenceKeys.STRING_SETTING_19,
            PreferenceKeys.FUEL_RECORDS,
            PreferenceKeys.ELECTRICITY_RECORDS,
            PreferenceKeys.STRING_SETTING_20,
            PreferenceKeys.STRING_SETTING_21,
            PreferenceKeys.STRING_SETTING_22,
            PreferenceKeys.STRING_SETTING_23,
        ).forEach { put(it.name, "string") }
        arrayOf(
            PreferenceKeys.BOOLEAN_SETTING_1,
            PreferenceKeys.LOGGED_IN,
            PreferenceKeys.BOOLEAN_SETTING_2,
            PreferenceKeys.BOOLEAN_SETTING_3,
            PreferenceKeys.BOOLEAN_SETTING_4,
            PreferenceKeys.BOOLEAN_SETTING_5,
            PreferenceKeys.BOOLEAN_SETTING_6,
            PreferenceKeys.BOOLEAN_SETTING_7,
            PreferenceKeys.BOOLEAN_SETTING_8,
            PreferenceKeys.BOOLEAN_SETTING_9,
            PreferenceKeys.BOOLEAN_SETTING_10,
            PreferenceKeys.BOOLEAN_SETTING_11,
            PreferenceKeys.BOOLEAN_SETTING_12,
            PreferenceKeys.BOOLEAN_SETTING_13,
            PreferenceKeys.BOOLEAN_SETTING_14,
            PreferenceKeys.BOOLEAN_SETTING_15,
            PreferenceKeys.BOOLEAN_SETTING_16,
            PreferenceKeys.BOOLEAN_SETTING_17,
            PreferenceKeys.BOOLEAN_SETTING_18,
            PreferenceKeys.BOOLEAN_SETTING_19,
            PreferenceKeys.BOOLEAN_SETTING_20,
            PreferenceKeys.BOOLEAN_SETTING_21,
            PreferenceKeys.BOOLEAN_SETTING_22,
            PreferenceKeys.BOOLEAN_SETTING_23,
            PreferenceKeys.BOOLEAN_SETTING_24,
            PreferenceKeys.BOOLEAN_SETTING_25,
            PreferenceKeys.BOOLEAN_SETTING_26,
            PreferenceKeys.BOOLEAN_SETTING_27,
            PreferenceKeys.BOOLEAN_SETTING_28,
            PreferenceKeys.BOOLEAN_SETTING_29,
            PreferenceKeys.BOOLEAN_SETTING_30,
        ).forEach { put(it.name, "boolean") }
        arrayOf(
            PreferenceKeys.FLOAT_SETTING_1,
            PreferenceKeys.FLOAT_SETTING_2,
            PreferenceKeys.FLOAT_SETTING_3,
        ).forEach { put(it.name, "float") }
        // A second long group added after the float group; put order matters only if a name
        // repeats.
        arrayOf(
            PreferenceKeys.LONG_SETTING_7,
            PreferenceKeys.LONG_SETTING_8,
        ).forEach { put(it.name, "long") }
        arrayOf(
            PreferenceKeys.STRING_SETTING_24,
            PreferenceKeys.STRING_SETTING_25,
        ).forEach { put(it.name, "string") }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun sha256Hex(text: String): String {
        // Produces lowercase hex, two digits per digest byte, so the result is always 64
        // characters.
        return MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun parseConfig(text: String): Preferences {
        // The limit of 33554432 is counted in UTF-8 bytes, not characters, so a three-byte
        // character uses three units of the budget.
        require(text.toByteArray(Charsets.UTF_8).size <= 33554432) {
            "配置文件过大"
        }
        // Malformed JSON or missing required fields make the decoder throw before any checks run.
        val envelope = json.decodeFromString(TransferEnvelope.serializer(), text)
        require(
            envelope.format == "MR-Linker备份" &&
                envelope.version == 1
        ) {
            "配置文件格式或版本不支持"
        }
        val payloadText = envelope.payload
        // The digest covers the payload string exactly as stored, before it is parsed, so any
        // change to its text, even in whitespace, makes this check fail.
        require(sha256Hex(payloadText) == envelope.sha256) { "配置文件校验失败" }
        val payload = json.decodeFromString(TransferPayload.serializer(), payloadText)
        val preferences = payload.preferences
        // Accepts between 1 and 4096 entries; an empty map is rejected.
        require(
            preferences.isNotEmpty() &&
                preferences.size <= 4096
        ) { "配置数据无效" }
        val result = mutablePreferencesOf()
        preferences.forEach { (name, value) ->
            val key = name
            require(key.isNotBlank() && key.length <= 512) { "配置名称无效" }
            // Excluded keys are dropped before their type is checked, so they may hold anything; a
            // required key that is excluded then fails the completeness check below.
            if (ProductionPolicy.isExcludedPreferenceKey(key)) return@forEach
            // Known names use the table. Unlisted names fall back on their prefix, and any other
            // name gets null, so it may declare any supported type.
            val expectedType = fieldTypes[key] ?: when {
                key.startsWith("addr_") -> "string"
                key.startsWith("confirmed_msg_ids_") -> "stringSet"
                else -> null
            }
            // Example: a key listed as "int" but sent with type "long" is rejected here, even if
            // the value itself is a valid number.
            require(expectedType == null || expectedType == value.type) { "配置类型不匹配" }
            when (value.type) {
                "string" -> {
                    val stringValue = value.value as? JsonPrimitive
                    require(stringValue != null && stringValue.isString) { "字符串配置无效" }
                    result[stringPreferencesKey(key)] = stringValue.content
                }
                "boolean" -> {
                    val booleanValue = value.value as? JsonPrimitive
                    // The isString test rejects a quoted "true", so only a bare JSON boolean
                    // literal is stored.
                    require(booleanValue != null && !booleanValue.isString && booleanValue.booleanOrNull != null) { "布尔配置无效" }
                    result[booleanPreferencesKey(key)] = booleanValue.boolean
                }
                "int" -> {
                    val intValue = value.value as? JsonPrimitive
                    // intOrNull is null for fractions and for values outside Int, so 3000000000
                    // fails here but is accepted under "long".
                    require(intValue != null && !intValue.isString && intValue.intOrNull != null) { "整数配置无效" }
                    result[intPreferencesKey(key)] = intValue.int
                }
                "long" -> {
                    val longValue = value.value as? JsonPrimitive
                    require(longValue != null && !longValue.isString && longValue.longOrNull != null) { "整数配置无效" }
                    result[longPreferencesKey(key)] = longValue.long
                }
                "float" -> {
                    val floatValue = value.value as? JsonPrimitive
                    // A literal too large for Float, such as 1e39, parses to infinity and is
                    // rejected by the finiteness test.
                    require(floatValue != null && !floatValue.isString && floatValue.floatOrNull?.isFinite() == true) { "数值配置无效" }
                    result[floatPreferencesKey(key)] = floatValue.float
                }
                "double" -> {
                    val doubleValue = value.value as? JsonPrimitive
                    require(doubleValue != null && !doubleValue.isString && doubleValue.doubleOrNull?.isFinite() == true) { "数值配置无效" }
                    result[doublePreferencesKey(key)] = doubleValue.double
                }
                "stringSet" -> {
                    // checkNotNull throws IllegalStateException here, unlike require's
                    // IllegalArgumentException. Duplicate strings in the array collapse into a
                    // single set entry.
                    val values = checkNotNull(value.value as? JsonArray) { "集合配置无效" }
                    require(values.all { it is JsonPrimitive && it.isString }) { "集合配置无效" }
                    result[stringSetPreferencesKey(key)] = values.map { (it as JsonPrimitive).content }.toSet()
                }
                else -> error("配置类型不支持")
            }
        }
        // These checks read the assembled result, so each of these keys must have passed the loop
        // and hold non-blank text.
        listOf(PreferenceKeys.ACCOUNT_VALUE_3, PreferenceKeys.ACCOUNT_VALUE_2, PreferenceKeys.ACCOUNT_VALUE_1, PreferenceKeys.VIN).forEach {
            require(result[it]?.isNotBlank() == true) { "账号或车辆配置不完整" }
        }
        val brand = result[PreferenceKeys.BRAND_CODE]
        // The brand must be exactly "1" or "2"; an absent brand is null and fails.
        require(brand == "2" || brand == "1") { "品牌配置无效" }
        // The expected app identifier and app type below both depend on the brand: "1" selects the
        // first pair of values and "2" selects the other.
        require(result[PreferenceKeys.APP_ID] == if (brand == "1") "Roewe" else "MG") { "应用标识不匹配" }
        require(result[PreferenceKeys.APP_TYPE] == if (brand == "1") "roewe" else "mgapp") { "应用类型不匹配" }
        // The !! cannot fail because the loop above already required VIN to be present. The
        // pattern needs 17 uppercase letters or digits and excludes I, O and Q.
        require(result[PreferenceKeys.VIN]!!.matches(Regex("[A-HJ-NPR-Z0-9]{17}"))) { "车辆识别码无效" }
        // The value must be the stored boolean true; an absent key compares as null and fails.
        require(result[PreferenceKeys.LOGGED_IN] == true) { "配置没有有效登录信息" }
        // A separate instance with the same lenient setting, used only for the nested JSON strings
        // checked below.
        val validationJson = Json { ignoreUnknownKeys = true }
        // A non-blank Bluetooth key must decode as BluetoothKey JSON, and its vin must equal the
        // imported VIN. A decode failure throws and aborts the whole import.
        result[PreferenceKeys.BLUETOOTH_KEY]?.takeIf(String::isNotBlank)?.let { key ->
            require(validationJson.decodeFromString(BluetoothKey.serializer(), key).vin == result[PreferenceKeys.VIN]) { "蓝牙钥匙与车辆不匹配" }
        }
        // The records are decoded only to check that they are well formed.
        result[PreferenceKeys.FUEL_RECORDS]?.takeIf(String::isNotBlank)?.let { items ->
            validationJson.decodeFromString(ListSerializer(FuelRecord.serializer()), items)
        }
        // A malformed list throws, just as for the fuel records, and nothing is returned.
        result[PreferenceKeys.ELECTRICITY_RECORDS]?.takeIf(String::isNotBlank)?.let { items ->
            validationJson.decodeFromString(ListSerializer(ElectricityRecord.serializer()), items)
        }
        // The PIN may be absent or blank; otherwise it must be exactly six ASCII digits.
        result[PreferenceKeys.CONTROL_PIN]?.takeIf(String::isNotBlank)?.let { pin ->
            require(pin.matches(Regex("[0-9]{6}"))) { "控车密码格式无效" }
        }
        // Ranges are inclusive and checked only when the key is present. For example,
        // INT_SETTING_2 accepts 0 to 6, so a stored 7 is rejected.
        val validRanges = mapOf(
            PreferenceKeys.INT_SETTING_1 to 0..2,
            PreferenceKeys.INT_SETTING_2 to 0..6,
            PreferenceKeys.INT_SETTING_3 to 0..1,
            PreferenceKeys.INT_SETTING_5 to 0..1,
            PreferenceKeys.INT_SETTING_8 to 0..1,
            PreferenceKeys.INT_SETTING_9 to 0..2,
        )
        validRanges.forEach { (key, range) ->
            val value = result[key]
            require(value == null || value in range) { "配置选项无效" }
        }
        // All checks have passed at this point; returns an immutable copy of the collected
        // entries.
        return result.toPreferences()
    }
}
