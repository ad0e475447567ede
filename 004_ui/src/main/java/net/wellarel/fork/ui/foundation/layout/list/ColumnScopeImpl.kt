/*
 * Implements the column scope as one stateless object. Each modifier extension appends a
 * ColumnChildModifier that sets just its own argument, so chaining several calls adds several
 * entries.
 */
package net.wellarel.fork.ui.foundation.layout.list

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

@PublishedApi
internal object ColumnScopeImpl : ColumnScope {

    /**
     * The measure policy treats a weight of 0 the same as no weight at all.
     */
    override fun Modifier.weight(weight: Float, fill: Boolean): Modifier {
        return then(ColumnChildModifier(weight = weight, fill = fill))
    }

    override fun Modifier.align(alignment: Alignment.Horizontal): Modifier {
        return then(ColumnChildModifier(horizontalAlignment = alignment))
    }

    override fun Modifier.matchParentWidth(): Modifier {
        return then(ColumnChildModifier(matchParentWidth = true))
    }
}
