package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * Uses a horizontal alignment as a plane one: x comes from [alignment], y is always 0.
 */
internal data class HorizontalAlignmentAdapter(
    val alignment: Alignment.Horizontal
) : Alignment {
    override fun align(contentSize: IntSize, availableSpace: IntSize): IntOffset {
        return IntOffset(alignment.alignHorizontally(contentSize.width, availableSpace.width), 0)
    }
}
