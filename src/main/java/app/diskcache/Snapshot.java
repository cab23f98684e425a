/*
 * Read handle on a CacheEntry. On first close it decrements the entry's lockingSourceCount while
 * holding the DiskCache lock, and it removes the entry when the count reaches zero with the
 * writable flag set. CacheEntry.newSnapshot increments that count.
 */
package app.diskcache;

import java.io.Closeable;

/** A snapshot of the values for an entry. */
public final class Snapshot implements Closeable {
    public boolean closed;
    public final DiskCache cache;
    public final CacheEntry entry;

    public Snapshot(DiskCache cache, CacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final void close() {
        // Later closes are no-ops, so each snapshot lowers the count at most once.
        if (!closed) {
            closed = true;
            DiskCache cache = this.cache;
            synchronized (cache) {
                CacheEntry entry = this.entry;
                if (--entry.lockingSourceCount == 0 && entry.writable) {
                    cache.removeEntry(entry);
                }
            }
        }
    }
}
