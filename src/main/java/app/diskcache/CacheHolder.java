package app.diskcache;

import okio.FileSystem;
import okio.Path;

import s4.B_2;

/**
 * Holds a {@link DiskCache} created for the given directory.
 */
public final class CacheHolder {
    public final FileSystem fileSystem;
    public final DiskCache cache;

    /**
     * The cache is created at once in the constructor, using the same fileSystem stored here.
     */
    public CacheHolder(long maxSize, FileSystem fileSystem, Path directory, B_2 taskRunner) {
        this.fileSystem = fileSystem;
        cache = new DiskCache(maxSize, fileSystem, directory, taskRunner);
    }
}
