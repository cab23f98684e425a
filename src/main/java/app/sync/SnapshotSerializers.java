package app.sync;

/**
 * Hands out the single shared SnapshotPayloadSerializer instance, not a new one per call.
 */
public final class SnapshotSerializers {
    public final B4.a_2 serializer() {
        return SnapshotPayloadSerializer.INSTANCE;
    }
}
