/*
 * Writes and reads TransferEnvelope as a four-field structure in which every field is required.
 * serialize writes format, version, payload and sha256 in that order, and deserialize accepts them
 * in any order and keeps format and version exactly as read. A missing field raises
 * MissingFieldException instead of falling back to the values the two-argument constructor sets.
 */
package app.sync

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * 传输外壳序列化器（备份文件的包装层）。
 */
@OptIn(ExperimentalSerializationApi::class)
object TransferEnvelopeSerializer : KSerializer<TransferEnvelope> {
    /**
     * None of these elements is marked optional, so each of indices 0 to 3 must also be written by
     * serialize and read by deserialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.my.mg.core.data.datastore.TransferEnvelope"
    ) {
        element<String>("format")
        element<Int>("version")
        element<String>("payload")
        element<String>("sha256")
    }

    override fun serialize(encoder: Encoder, value: TransferEnvelope) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.format)
            encodeIntElement(descriptor, 1, value.version)
            encodeStringElement(descriptor, 2, value.payload)
            encodeStringElement(descriptor, 3, value.sha256)
        }
    }

    override fun deserialize(decoder: Decoder): TransferEnvelope = decoder.decodeStructure(descriptor) {
        // The nulls record which fields have been seen; if a field appears twice, the later value
        // wins.
        var format: String? = null
        var version: Int? = null
        var payload: String? = null
        var sha256: String? = null
        while (true) {
            when (val idx = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> format = decodeStringElement(descriptor, 0)
                1 -> version = decodeIntElement(descriptor, 1)
                2 -> payload = decodeStringElement(descriptor, 2)
                3 -> sha256 = decodeStringElement(descriptor, 3)
                else -> throw SerializationException("Unexpected index $idx")
            }
        }
        // Example: input with format, version and payload but no sha256 ends here with a
        // MissingFieldException naming sha256 and this descriptor's serial name.
        TransferEnvelope(
            format = format ?: throw MissingFieldException("format", descriptor.serialName),
            version = version ?: throw MissingFieldException("version", descriptor.serialName),
            payload = payload ?: throw MissingFieldException("payload", descriptor.serialName),
            sha256 = sha256 ?: throw MissingFieldException("sha256", descriptor.serialName)
        )
    }
}
