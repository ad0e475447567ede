/*
 * Turns scroll gestures into changes of a ScrollState. A suspending pointer-input node is attached
 * as a branch, and its scroll detector passes each event's amount to state.scrollBy.
 * onPointerEvent forwards every pass and event to that branch.
 */
package net.wellarel.fork.ui.foundation.input

import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.modifier.input.SuspendingPointerInputModifierNode
import net.wellarel.fork.ui.ui.node.BranchingModifierNode
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.PointerInputModifierNode

internal class ScrollableModifierNode(
    var state: ScrollState
) : BranchingModifierNode(), PointerInputModifierNode {
    private val pointerInputHandler = branch {
        SuspendingPointerInputModifierNode {
            detectScroll { scrollEvent ->
                val consumedAmount = state.scrollBy(scrollEvent.amount)
                // Only the amount that scrollBy reports as used is consumed, not the whole event
                // amount.
                scrollEvent.consumeAmount(consumedAmount)
            }
        }
    }

    override fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent) {
        pointerInputHandler.onPointerEvent(pass, pointerEvent)
    }
}
