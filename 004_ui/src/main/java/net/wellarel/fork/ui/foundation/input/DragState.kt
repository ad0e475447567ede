package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.util.MutationPriority

@Stable
interface DragState {
    /**
     * In DefaultDragState this is snapshot state, true for the whole of a drag call.
     */
    val isDragging: Boolean

    /**
     * Drag with the scope.
     */
    suspend fun drag(priority: MutationPriority = MutationPriority.Default, scope: suspend DragScope.() -> Unit)

    /**
     * Drag by the exact same amount as provided.
     *
     * @see [DragScope.dragBy]
     */
    fun dragBy(movement: FloatOffset): FloatOffset
}
