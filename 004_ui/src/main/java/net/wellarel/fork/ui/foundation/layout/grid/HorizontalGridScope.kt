/*
 * Receiver scope for HorizontalGrid content, adding a modifier whose lambda picks a child's
 * horizontal alignment within its column.
 */
package net.wellarel.fork.ui.foundation.layout.grid

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.foundation.layout.LayoutDsl
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

@LayoutDsl
@Immutable
interface HorizontalGridScope : GridScope {

    fun Modifier.align(alignment: (GridSpanScope) -> Alignment.Horizontal): Modifier

}
