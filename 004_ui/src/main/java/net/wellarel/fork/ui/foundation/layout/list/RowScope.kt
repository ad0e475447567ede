/*
 * Restricts row children to this sealed set of modifiers, adding per-child vertical alignment and
 * parent-height matching to those inherited from ListScope.
 */
package net.wellarel.fork.ui.foundation.layout.list

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.foundation.layout.LayoutDsl
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

@LayoutDsl
@Immutable
sealed interface RowScope : ListScope {
    fun Modifier.align(alignment: Alignment.Vertical): Modifier

    fun Modifier.matchParentHeight(): Modifier
}
