/*
 * Opens local files, building one path from a root string plus optional extra segments.
 */
package net.wellarel.fork.ui.ui.resource

import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Paths

object FileResourceLoader : ResourceLoader {
    /**
     * With no extra segments, the single string is used as the whole path.
     */
    override fun load(path: String): InputStream = load(path, *emptyArray<String>())

    fun load(root: String, vararg subs: String): InputStream {
        val path = Paths.get(root, *subs)

        return Files.newInputStream(path)
    }
}
