package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.util.MutationPriority
import net.wellarel.fork.ui.util.MutatorMutex

internal class DefaultDragState(
    private val onDrag: (FloatOffset) -> FloatOffset
) : DragState {
    private val dragScope = object : DragScope {
        override fun dragBy(movement: FloatOffset): FloatOffset =
            onDrag(movement)
    }
    private val mutatorMutex = MutatorMutex()

    override var isDragging: Boolean by mutableStateOf(false)

    override suspend fun drag(priority: MutationPriority, scope: suspend DragScope.() -> Unit) {
        // The flag is set once this call holds the mutex and cleared in finally, so it resets even
        // when the scope throws or is cancelled, and a call that is rejected leaves it alone.
        mutatorMutex.mutate(dragScope, priority) {
            isDragging = true
            try {
                scope()
            } finally {
                isDragging = false
            }
        }
    }

    /**
     * This calls onDrag directly, without taking the mutex.
     */
    override fun dragBy(movement: FloatOffset): FloatOffset =
        onDrag(movement)
}
