package net.wellarel.fork.ui.foundation.layout.grid

import androidx.compose.runtime.Stable

/**
 * What a grid tells a cell's span or alignment lambda: how many lines a row of the grid has, and
 * how many of them are still free where the cell starts.
 */
@Stable
interface GridSpanScope {
    val maxSpan: Int

    val remainingSpan: Int
}

/**
 * Gives how many lines a cell covers; the grid keeps the result within 1 and the remaining span.
 */
typealias GridSpansProvider = GridSpanScope.() -> Int
