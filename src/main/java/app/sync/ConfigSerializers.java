package app.sync;

public final class ConfigSerializers {
    /**
     * Supplies the single shared serializer for transfer payloads.
     */
    public final B4.a_2 serializer() {
        return TransferPayloadSerializer.INSTANCE;
    }
}
