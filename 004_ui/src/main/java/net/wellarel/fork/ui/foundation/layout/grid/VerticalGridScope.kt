/*
 * Receiver for grid content, which adds a per-child vertical alignment modifier computed from the
 * span scope to what GridScope offers.
 */
package net.wellarel.fork.ui.foundation.layout.grid

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.foundation.layout.LayoutDsl
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

@LayoutDsl
@Immutable
interface VerticalGridScope : GridScope {
    fun Modifier.align(alignment: GridSpanScope.() -> Alignment.Vertical): Modifier
}
