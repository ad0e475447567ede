/*
 * Declares the modifier extensions open to Column content, adding per-child horizontal alignment
 * and full-width matching to those from ListScope.
 */
package net.wellarel.fork.ui.foundation.layout.list

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.foundation.layout.LayoutDsl
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

@Immutable
@LayoutDsl
interface ColumnScope : ListScope {

    fun Modifier.align(alignment: Alignment.Horizontal): Modifier

    fun Modifier.matchParentWidth(): Modifier
}
