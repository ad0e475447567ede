package net.wellarel.fork.ui.foundation.input

import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * Something a [FlingBehavior] moves, one step at a time.
 */
interface Flingable {
    /**
     * Moves by [offset] and returns the part of it that was applied.
     */
    fun flingBy(offset: FloatOffset): FloatOffset
}
