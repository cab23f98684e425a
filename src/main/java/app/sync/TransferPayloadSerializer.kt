/*
 * Writes and reads TransferPayload as a structure with one required field, preferences. That field
 * holds a map from names to PreferenceValue, encoded through PreferenceValueSerializer. Both
 * directions build their own MapSerializer, and the descriptor's element takes that same map's
 * descriptor, so the declared shape matches what is written.
 */
package app.sync

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * 传输载荷序列化器。
 */
@OptIn(ExperimentalSerializationApi::class)
object TransferPayloadSerializer : KSerializer<TransferPayload> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.my.mg.core.data.datastore.TransferPayload"
    ) {
        element("preferences", MapSerializer(String.serializer(), PreferenceValueSerializer).descriptor)
    }

    override fun serialize(encoder: Encoder, value: TransferPayload) {
        // The preferences field is written in every case, even when the map is empty.
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor, 0,
                MapSerializer(
                    String.serializer(),
                    PreferenceValueSerializer
                ),
                value.preferences
            )
        }
    }

    override fun deserialize(decoder: Decoder): TransferPayload = decoder.decodeStructure(descriptor) {
        // Stays null until the preferences field is read; the current value is then passed back
        // into decodeSerializableElement as the previous value.
        var preferences: Map<String, PreferenceValue>? = null
        while (true) {
            when (val idx = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> preferences = decodeSerializableElement(
                    descriptor, 0,
                    MapSerializer(
                        String.serializer(),
                        PreferenceValueSerializer
                    ),
                    preferences
                )
                else -> throw SerializationException("Unexpected index $idx")
            }
        }
        // A missing preferences field throws MissingFieldException, while an empty map decodes to
        // a payload with no entries.
        TransferPayload(preferences ?: throw MissingFieldException("preferences", descriptor.serialName))
    }
}
