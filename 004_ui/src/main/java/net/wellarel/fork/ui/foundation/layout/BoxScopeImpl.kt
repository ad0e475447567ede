/*
 * Implements BoxScope's child modifiers by appending a BoxChildModifier, which records either an
 * alignment or matchParentSize for the box measure policy.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

internal object BoxScopeImpl : BoxScope {
    override fun Modifier.align(alignment: Alignment): Modifier {
        return this then BoxChildModifier(alignment = alignment)
    }

    override fun Modifier.matchParentSize(): Modifier {
        return this then BoxChildModifier(matchParentSize = true)
    }
}
