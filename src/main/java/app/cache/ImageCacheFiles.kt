/*
 * Builds the image_cache path under this file by joining strings, adding a separator only when the
 * base is non-empty and lacks a trailing one.
 */
package app.cache

import java.io.File

fun File.withImageCacheDir(): File {
    val relativeFile = File("image_cache")
    // A rooted relative path replaces the base.
    if (relativeFile.isRooted) return relativeFile
    val baseName = toString()
    // An empty base gives just "image_cache"; "/tmp" and "/tmp/" both give "/tmp/image_cache".
    return if (baseName.isEmpty() || baseName.endsWith(File.separatorChar)) {
        File(baseName + relativeFile)
    } else {
        File(baseName + File.separatorChar + relativeFile)
    }
}
