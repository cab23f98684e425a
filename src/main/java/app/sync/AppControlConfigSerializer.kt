/*
 * Converts AppControlConfig to and from a five-field structure in which every field is optional.
 * Writing skips a field whose value equals that of a freshly built AppControlConfig(), unless the
 * format asks for defaults. Reading starts from those same defaults and overwrites only the fields
 * that are present. Element indices 0 to 4 mean the same field in the descriptor, serialize and
 * deserialize.
 */
package app.sync

import com.my.mg.core.data.datastore.AppControlConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * AppControlConfig 的序列化器。
 */
@OptIn(ExperimentalSerializationApi::class)
object AppControlConfigSerializer : KSerializer<AppControlConfig> {
    /**
     * The order of these element calls fixes the indices used below: isAvailable 0, blacklist 1,
     * message 2, autoLogEnabled 3 and notificationEnabled 4. Inserting an element here shifts
     * every later index in both methods.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.my.mg.core.data.datastore.AppControlConfig") {
        element<Boolean>("isAvailable", isOptional = true)
        element<List<String>>("blacklist", isOptional = true)
        element<String>("message", isOptional = true)
        element<Boolean>("autoLogEnabled", isOptional = true)
        element<Boolean>("notificationEnabled", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: AppControlConfig) {
        encoder.encodeStructure(descriptor) {
            // 可选字段：仅在要求输出默认值或与默认值不同时写出
            val defaults = AppControlConfig()
            // Example: a config that differs from the defaults only in message is written with
            // just the message field, unless shouldEncodeElementDefault returns true for the
            // others.
            if (shouldEncodeElementDefault(descriptor, 0) || value.isAvailable != defaults.isAvailable) {
                encodeBooleanElement(descriptor, 0, value.isAvailable)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.blacklist != defaults.blacklist) {
                encodeSerializableElement(descriptor, 1, ListSerializer(String.serializer()), value.blacklist)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.message != defaults.message) {
                encodeStringElement(descriptor, 2, value.message)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.autoLogEnabled != defaults.autoLogEnabled) {
                encodeBooleanElement(descriptor, 3, value.autoLogEnabled)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.notificationEnabled != defaults.notificationEnabled) {
                encodeBooleanElement(descriptor, 4, value.notificationEnabled)
            }
        }
    }

    override fun deserialize(decoder: Decoder): AppControlConfig {
        // 缺失的字段沿用 AppControlConfig 的默认值
        val defaults = AppControlConfig()
        var isAvailable = defaults.isAvailable
        // Kept null rather than preset, so the decoder gets null as the previous value on the
        // first read. The default list is filled in only when the result is built.
        var blacklist: List<String>? = null
        var message = defaults.message
        var autoLogEnabled = defaults.autoLogEnabled
        var notificationEnabled = defaults.notificationEnabled

        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> isAvailable = decodeBooleanElement(descriptor, 0)
                    1 -> blacklist = decodeSerializableElement(descriptor, 1, ListSerializer(String.serializer()), blacklist)
                    2 -> message = decodeStringElement(descriptor, 2)
                    3 -> autoLogEnabled = decodeBooleanElement(descriptor, 3)
                    4 -> notificationEnabled = decodeBooleanElement(descriptor, 4)
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        // Arguments are passed by position, so their order must follow the parameters of
        // AppControlConfig's constructor.
        return AppControlConfig(isAvailable, blacklist ?: defaults.blacklist, message, autoLogEnabled, notificationEnabled)
    }
}
