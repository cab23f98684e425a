/*
 * Exposes class-loader resources as a read-only okio FileSystem. Every write operation throws
 * IOException. Reads turn the requested path into one relative to ROOT and probe each (file
 * system, root) pair in order. list merges entries from all roots holding the directory,
 * metadataOrNull and openReadOnly take the first root that has the file, and source bypasses the
 * roots and asks the class loader directly.
 */
package ixvavel

import common.isFilePath
import okio.FileHandle
import okio.FileMetadata
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import okio.Sink
import okio.Source
import okio.source
import java.io.FileNotFoundException
import java.io.IOException

internal class ResourceFileSystem(private val classLoader: ClassLoader) : FileSystem() {
    private val systemFileSystem: FileSystem = FileSystem.SYSTEM

    // File system and root path pairs that are searched in order
    private val roots: List<Pair<FileSystem, Path>> by lazy {
        classpathRoots(classLoader, systemFileSystem)
    }

    override fun a(file: Path): Sink {
        throw IOException("$this is read-only")
    }

    override fun atomicMove(source: Path, target: Path) {
        throw IOException("$this is read-only")
    }

    override fun c(dir: Path) {
        throw IOException("$this is read-only")
    }

    override fun d(path: Path) {
        throw IOException("$this is read-only")
    }

    override fun list(dir: Path): List<Path> {
        // Normalizing folds .. segments first, so /a/../b is looked up as b under each root.
        val relative = ROOT.resolve(dir, normalize = true).relativeTo(ROOT).toString()
        var found = false
        val set = mutableSetOf<Path>()
        for ((fs, root) in roots) {
            try {
                val paths = fs.list(root.resolve(relative))
                    .filter { it.isFilePath() }
                    .map { path ->
                        val commonPath = path.toString()
                            .removePrefix(root.toString())
                            .replace('\\', '/')
                        ROOT.resolve(commonPath)
                    }
                set.addAll(paths)
                found = true
            } catch (e: IOException) {
                // This root has no such directory; try the next one
            }
        }
        // Fails only when no root had the directory; an existing but empty directory yields an
        // empty list.
        if (!found) {
            throw FileNotFoundException("file not found: $dir")
        }
        return set.toList()
    }

    override fun metadataOrNull(path: Path): FileMetadata? {
        if (!path.isFilePath()) {
            return null
        }
        val relative = ROOT.resolve(path, normalize = true).relativeTo(ROOT).toString()
        for ((fs, root) in roots) {
            // A null result moves on to the next root; the first non-null metadata is returned.
            return fs.metadataOrNull(root.resolve(relative)) ?: continue
        }
        return null
    }

    override fun openReadOnly(file: Path): FileHandle {
        if (!file.isFilePath()) {
            throw FileNotFoundException("file not found: $file")
        }
        val relative = ROOT.resolve(file, normalize = true).relativeTo(ROOT).toString()
        for ((fs, root) in roots) {
            try {
                return fs.openReadOnly(root.resolve(relative))
            } catch (e: FileNotFoundException) {
                // Not in this root; try the next one
            }
        }
        throw FileNotFoundException("file not found: $file")
    }

    override fun k(file: Path): Sink {
        throw IOException("$this is read-only")
    }

    override fun source(file: Path): Source {
        if (!file.isFilePath()) {
            throw FileNotFoundException("file not found: $file")
        }
        // Unlike the other readers this path is not normalized; relativeTo drops the leading
        // slash, matching getResourceAsStream, which takes names without one.
        val relative = ROOT.resolve(file, normalize = false).relativeTo(ROOT).toString()
        return classLoader.getResourceAsStream(relative)?.source()
            ?: throw FileNotFoundException("file not found: $file")
    }

    companion object {
        val ROOT = "/".toPath()
    }
}
