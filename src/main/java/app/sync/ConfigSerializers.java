/*
 * Hands out the single shared TransferPayloadSerializer instance as a KSerializer.
 */
package app.sync;

import kotlinx.serialization.KSerializer;

public final class ConfigSerializers {
    public final KSerializer serializer() {
        return TransferPayloadSerializer.INSTANCE;
    }
}
