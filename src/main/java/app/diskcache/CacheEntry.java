package app.diskcache;

import java.io.IOException;
import java.util.ArrayList;

import okio.Path;

/**
 * An entry of {@link DiskCache} holding two values.
 */
public final class CacheEntry {
    /** True if this entry has ever been published. */
    public boolean readable;

    /** True if this entry must be deleted when its last snapshot is closed. */
    public boolean writable;

    /** This entry is currently being edited. */
    public Editor currentEditor;

    /** The number of open snapshots of this entry. */
    public int lockingSourceCount;

    public final DiskCache cache;
    public final String key;

    /** The lengths of clean values. */
    public final long[] lengths;

    /** Clean files, one per value. */
    public final ArrayList cleanFiles;

    /** Dirty files that are written and then published with the entry. */
    public final ArrayList dirtyFiles;

    public CacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        // Every entry holds exactly two values, so lengths and both file lists have two slots.
        lengths = new long[2];
        cleanFiles = new ArrayList<>(2);
        dirtyFiles = new ArrayList<>(2);
        // Clean files are named "<key>.<index>", dirty files "<key>.<index>.tmp".
        StringBuilder builder = new StringBuilder(key);
        builder.append('.');
        // This is the length up to the dot, used to cut back to "<key>." before each index. For
        // key "a" this gives a.0, a.0.tmp, a.1 and a.1.tmp.
        int length = builder.length();
        for (int index = 0; index < 2; index++) {
            builder.append(index);
            cleanFiles.add(this.cache.directory.resolve(builder.toString()));
            builder.append(".tmp");
            dirtyFiles.add(this.cache.directory.resolve(builder.toString()));
            builder.setLength(length);
        }
    }

    /** Returns a snapshot of this entry as of the current moment. */
    public final Snapshot newSnapshot() {
        // No snapshot is given for an entry never published, one being edited, or one marked for
        // deletion.
        if (!this.readable || currentEditor != null || writable) {
            return null;
        }
        // Make sure that the entry exists before the snapshot is handed out.
        ArrayList cleanFiles = this.cleanFiles;
        int size = cleanFiles.size();
        int index = 0;
        DiskCache cache;
        while (true) {
            cache = this.cache;
            if (index >= size) {
                break;
            }
            Path file = (Path) cleanFiles.get(index);
            if (!cache.fileSystem.exists(file)) {
                // The entry is no longer valid, so remove it.
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // Any IOException from removal is swallowed, and the caller still receives
                    // null.
                    cache.removeEntry(this);
                } catch (IOException e) {}
                return null;
            }
            index++;
        }
        // The count rises only after every clean file is found. Snapshot.close lowers it again.
        lockingSourceCount++;
        return new Snapshot(cache, this);
    }
}
