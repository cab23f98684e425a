/*
 * Returns AppControlConfigSerializer.INSTANCE as the KSerializer, holding no per-call state.
 */
package app.sync;

import kotlinx.serialization.KSerializer;

public final class KeySerializerProvider {
    public final KSerializer serializer() {
        return AppControlConfigSerializer.INSTANCE;
    }
}
