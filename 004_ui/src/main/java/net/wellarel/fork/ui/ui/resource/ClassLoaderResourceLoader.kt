/*
 * Opens classpath resources, throwing IllegalArgumentException when the path is not found.
 */
package net.wellarel.fork.ui.ui.resource

import java.io.InputStream

object ClassLoaderResourceLoader : ResourceLoader {
    override fun load(path: String): InputStream {
        // Uses the thread's context class loader first, and this object's own loader only when
        // that is null.
        val classLoader = Thread.currentThread().contextClassLoader ?: javaClass.classLoader

        return classLoader.getResourceAsStream(path)
            ?: throw IllegalArgumentException("Resource $path not found")
    }
}
