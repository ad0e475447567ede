package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

@LayoutDsl
@Immutable
interface BoxScope {
    /**
     * Places this child by [alignment] instead of the box's content alignment.
     */
    fun Modifier.align(alignment: Alignment): Modifier

    /**
     * Sizes this child to the box once the other children have set the box's size; it does not
     * count towards that size.
     */
    fun Modifier.matchParentSize(): Modifier
}
