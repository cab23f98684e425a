/*
 * Lets one cache entry's per-slot dirty files be written and then finishes the edit, both under
 * the cache's lock. getFile records each slot it hands out; commit reports the outcome to the
 * cache only while this editor still owns the entry.
 */
package app.diskcache

import a5.y_2

import app.util.closeQuietly

class Editor(
    val cache: Bitmap2,
    val entry: CacheEntry,
) {
    /**
     * One flag per slot, fixed at two slots, so an index outside 0..1 throws.
     */
    val written: BooleanArray = BooleanArray(2)
    var closed = false

    fun commit(success: Boolean) {
        synchronized(cache) {
            check(!closed) { "editor is closed" }
            if (entry.currentEditor == this) {
                Bitmap2.completeEdit(cache, this, success)
            }
            // Set even when another editor owns the entry, so any later commit or getFile fails
            // the check.
            closed = true
        }
    }

    /** Marks the slot as written and makes sure its dirty file exists before handing it out. */
    fun getFile(index: Int): y_2 {
        synchronized(cache) {
            check(!closed) { "editor is closed" }
            written[index] = true
            val dirtyFile = entry.dirtyFiles[index]
            val fileSystem = cache.fileSystem
            if (!fileSystem.exists(dirtyFile)) {
                closeQuietly(fileSystem.sink(dirtyFile))
            }
            return dirtyFile
        }
    }
}
