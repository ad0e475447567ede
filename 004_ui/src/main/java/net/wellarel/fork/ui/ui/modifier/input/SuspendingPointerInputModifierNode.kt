package net.wellarel.fork.ui.ui.modifier.input

import net.wellarel.fork.ui.ui.node.PointerInputModifierNode

/**
 * A pointer input node run by a suspending [PointerInputHandler].
 */
interface SuspendingPointerInputModifierNode : PointerInputModifierNode {
    /**
     * Replaces the handler; a different one restarts.
     */
    fun updateHandler(handler: PointerInputHandler)

    /**
     * Cancels the running handler and starts it again.
     */
    fun reset()
}
