/*
 * Items are counted, keyed and composed by index; keys default to the index and key lookup returns
 * null.
 */
package net.wellarel.fork.ui.foundation.layout.lazy.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Stable
interface LazyLayoutItemProvider {

    val size: Int

    fun getKey(index: Int): Any = index

    fun getIndex(key: Any): Int? = null

    @Composable
    fun Item(index: Int)
}
