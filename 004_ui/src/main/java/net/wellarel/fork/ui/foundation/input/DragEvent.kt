/*
 * Drag events carry a movement offset on each move and a velocity on stop; start and cancel carry
 * no data.
 */
package net.wellarel.fork.ui.foundation.input

import net.wellarel.fork.ui.ui.unit.FloatOffset

sealed class DragEvent {
    object Start : DragEvent()

    data class Move(
        val movement: FloatOffset
    ) : DragEvent()

    data class Stop(
        val velocity: FloatOffset
    ) : DragEvent()

    object Cancel : DragEvent()
}
