/*
 * Opens resources addressed by class_2960 values through client.method_1478().
 */
package net.wellarel.fork.ui.ui.resource

import java.io.InputStream
import net.minecraft.class_2960
import net.wellarel.fork.util.minecraft.client

object IdentifiableResourceLoader : ResourceLoader {
    override fun load(path: String): InputStream {
        // The string is converted to class_2960 first, then handed to the other overload.
        return load(class_2960(path))
    }

    fun load(identifier: class_2960): InputStream {
        return client.method_1478().open(identifier)
    }
}
