/*
 * Lets a drag scope act as a fling target by sending each flingBy offset straight to dragBy.
 */
package net.wellarel.fork.ui.foundation.input

import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * Receiver scope for [DragState.drag].
 */
interface DragScope : Flingable {
    fun dragBy(movement: FloatOffset): FloatOffset

    override fun flingBy(offset: FloatOffset): FloatOffset =
        dragBy(offset)
}
