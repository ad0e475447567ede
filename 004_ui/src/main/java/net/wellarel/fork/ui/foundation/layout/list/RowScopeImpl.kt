/*
 * A single stateless implementation of the row scope. Each modifier chains one RowChildModifier
 * that carries only the setting passed to it: weight with fill, vertical alignment, or height
 * matching.
 */
package net.wellarel.fork.ui.foundation.layout.list

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

@PublishedApi
internal object RowScopeImpl : RowScope {
    override fun Modifier.weight(weight: Float, fill: Boolean): Modifier {
        return this then RowChildModifier(weight = weight, fill = fill)
    }

    override fun Modifier.align(alignment: Alignment.Vertical): Modifier {
        return this then RowChildModifier(verticalAlignment = alignment)
    }

    override fun Modifier.matchParentHeight(): Modifier {
        return this then RowChildModifier(matchParentHeight = true)
    }
}
