package net.wellarel.fork.ui.foundation.layout.list

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.foundation.layout.LayoutDsl
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * What the children of a row or a column share.
 */
@LayoutDsl
@Immutable
interface ListScope {
    /**
     * Gives this child a share of the room that the unweighted children leave, in proportion to
     * [weight] among the weighted children. With [fill] the child must take its whole share,
     * otherwise it may take less.
     */
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier
}
