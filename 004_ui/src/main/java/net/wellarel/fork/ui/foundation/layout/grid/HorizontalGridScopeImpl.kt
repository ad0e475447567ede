/*
 * Single stateless scope implementation: each modifier appends a HorizontalGridChildModifier
 * carrying only the given span or alignment lambda, so chaining both modifiers yields two separate
 * entries.
 */
package net.wellarel.fork.ui.foundation.layout.grid

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

@PublishedApi
internal object HorizontalGridScopeImpl : HorizontalGridScope {

    override fun Modifier.span(span: (GridSpanScope) -> Int): Modifier {
        return then(HorizontalGridChildModifier(span = span))
    }

    override fun Modifier.align(alignment: (GridSpanScope) -> Alignment.Horizontal): Modifier {
        return then(HorizontalGridChildModifier(alignment = alignment))
    }

}
