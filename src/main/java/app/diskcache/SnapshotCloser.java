/*
 * Closeable adapter that closes the wrapped Snapshot; repeated closes are absorbed by the
 * snapshot's own closed flag.
 */
package app.diskcache;

import java.io.Closeable;

public final class SnapshotCloser implements Closeable {
    public final Snapshot snapshot;

    public SnapshotCloser(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public final void close() {
        snapshot.close();
    }
}
