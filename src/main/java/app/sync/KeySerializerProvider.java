package app.sync;

/**
 * Supplies the serializer for the app control configuration type.
 */
public final class KeySerializerProvider {
    public final B4.a_2 serializer() {
        return AppControlConfigSerializer.INSTANCE;
    }
}
