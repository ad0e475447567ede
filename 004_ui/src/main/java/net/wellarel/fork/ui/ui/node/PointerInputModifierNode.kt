package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.context.pointer.PointerEvent

/**
 * A node that receives every pointer event of its owner, once per pass, with the position made
 * local to the area of its coordinator.
 */
interface PointerInputModifierNode : DelegatingModifierNode {
    fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent)
}
