/*
 * Returns TransferEnvelopeSerializer.INSTANCE as the KSerializer, holding no per-call state.
 */
package app.sync;

import kotlinx.serialization.KSerializer;

public final class VehicleSerializerProvider {
    public final KSerializer serializer() {
        return TransferEnvelopeSerializer.INSTANCE;
    }
}
