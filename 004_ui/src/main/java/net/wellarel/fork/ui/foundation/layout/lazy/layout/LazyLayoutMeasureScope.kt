package net.wellarel.fork.ui.foundation.layout.lazy.layout

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Placeable

/**
 * What a [LazyLayoutMeasurePolicy] measures with: the items of the layout's provider.
 */
sealed interface LazyLayoutMeasureScope {
    val itemCount: Int

    /**
     * Composes the item at [index] if it is not yet composed and measures what it emitted.
     */
    fun measureItem(index: Int, constraints: Constraints): List<Placeable>
}
