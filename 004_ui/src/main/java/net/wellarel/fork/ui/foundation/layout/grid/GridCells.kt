package net.wellarel.fork.ui.foundation.layout.grid

import androidx.compose.runtime.Stable

/**
 * Splits the grid's cross axis into its lines.
 */
@Stable
interface GridCells {
    /**
     * The size of each line, in order, given the room on the cross axis and the spacing that
     * goes between two lines. An empty result leaves the grid empty.
     */
    fun calculateCrossAxisCellSizes(availableSize: Int, spacing: Int): IntArray
}
