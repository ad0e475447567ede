/*
 * Stateless scope for grid content, where span and align each chain one VerticalGridChildModifier
 * onto the receiver that holds either the span provider or the alignment lambda.
 */
package net.wellarel.fork.ui.foundation.layout.grid

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

@PublishedApi
internal object VerticalGridScopeImpl : VerticalGridScope {
    override fun Modifier.span(span: GridSpansProvider): Modifier =
        then(VerticalGridChildModifier(span = span))

    override fun Modifier.align(alignment: GridSpanScope.() -> Alignment.Vertical): Modifier =
        then(VerticalGridChildModifier(alignment = alignment))
}
