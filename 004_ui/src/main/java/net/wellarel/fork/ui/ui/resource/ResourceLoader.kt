/*
 * Shared contract for the loaders: a path string goes in and an open InputStream comes out.
 */
package net.wellarel.fork.ui.ui.resource

import java.io.InputStream

interface ResourceLoader {
    fun load(path: String): InputStream
}
