/*
 * Gives a thumb one fixed size whatever space is available, and rejects sizes whose smaller
 * dimension is not positive.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.unit.IntSize

internal data class AbsoluteThumbSizer(val size: IntSize) : ThumbSizer {
    init {
        require(size.minDimension > 0) { "Thumb should have a positive size, but found $this" }
    }

    override fun calculateThumbSize(availableSpace: IntSize): IntSize = size
}
