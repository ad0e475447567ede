package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * Uses a vertical alignment as a plane one: y comes from [alignment], x is always 0.
 */
internal data class VerticalAlignmentAdapter(
    val alignment: Alignment.Vertical
) : Alignment {
    override fun align(contentSize: IntSize, availableSpace: IntSize): IntOffset {
        return IntOffset(0, alignment.alignVertically(contentSize.height, availableSpace.height))
    }
}
