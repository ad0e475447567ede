/*
 * Holds one interval's key function and content function, both taking an index, and answers the
 * layout's key lookups by calling the key function.
 */
package net.wellarel.fork.ui.foundation.layout.lazy.list

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.foundation.layout.lazy.layout.LazyLayoutIntervalContent

class LazyListIntervalContent(
    val key: (Int) -> Any,
    val content: @Composable (Int) -> Unit,
) : LazyLayoutIntervalContent {
    override fun getKey(index: Int): Any {
        return key.invoke(index)
    }
}
