package app.sync;

/**
 * Supplies the serializer for the transfer envelope type.
 */
public final class VehicleSerializerProvider {
    public final B4.a_2 serializer() {
        return TransferEnvelopeSerializer.INSTANCE;
    }
}
