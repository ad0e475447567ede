package net.wellarel.fork.ui.foundation.layout.grid

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.foundation.layout.LayoutDsl
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * What the children of a grid share.
 */
@LayoutDsl
@Immutable
interface GridScope {
    /**
     * Makes this child cover as many lines of its row as [span] gives; one without it covers one.
     */
    fun Modifier.span(span: GridSpansProvider): Modifier
}
