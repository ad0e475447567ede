/*
 * Shows a pointer icon while the pointer is over this node. A branched suspending pointer-input
 * handler reads each event and reacts only when the event's captured flag changes: it pushes the
 * icon to the owner's pointer service on entry and pops it on exit. The isHovered field records
 * whether a push is still outstanding, so onDetach can pop it once and keep pushes and pops
 * paired.
 */
package net.wellarel.fork.ui.foundation.input

import kotlinx.coroutines.isActive

import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerIcon
import net.wellarel.fork.ui.ui.context.pointer.PointerService
import net.wellarel.fork.ui.ui.modifier.input.SuspendingPointerInputModifierNode
import net.wellarel.fork.ui.ui.node.BranchingModifierNode
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.PointerInputModifierNode
import net.wellarel.fork.ui.ui.node.requireOwner

internal class PointerIconModifierNode(
    var pointerIcon: PointerIcon,
    var overrideDescendants: Boolean,
) : BranchingModifierNode(),
    PointerInputModifierNode {
    /**
     * True only between a push and its matching pop; onDetach reads it to decide whether a pop is
     * still owed.
     */
    var isHovered: Boolean = false

    private val pointerInputHandler: SuspendingPointerInputModifierNode = branch {
        SuspendingPointerInputModifierNode {
            receive {
                @Suppress("NAME_SHADOWING")
                var isHovered = isHovered

                while (listenerContext.isActive) {
                    // Listening on the Out pass lets this icon take precedence over descendants
                    val event = listen(if (!overrideDescendants) PointerEventPass.In else PointerEventPass.Out)
                    val isHoveredBefore = isHovered
                    // Repeated events that stay inside or outside change nothing; only a flip of
                    // the captured flag pushes or pops.
                    isHovered = event.isCaptured

                    if (isHovered && !isHoveredBefore) {
                        pointerService?.pushIcon(pointerIcon)

                        this@PointerIconModifierNode.isHovered = true
                    } else if (!isHovered && isHoveredBefore) {
                        pointerService?.popIcon()

                        this@PointerIconModifierNode.isHovered = false
                    }
                }
            }
        }
    }

    override fun onDetach() {
        if (isHovered) {
            isHovered = false

            pointerService?.popIcon()
        }
    }

    override fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent) {
        pointerInputHandler.onPointerEvent(pass, pointerEvent)
    }

    /**
     * Read from the owner on every access rather than cached; when it is null, the push or pop is
     * skipped but isHovered still changes.
     */
    private val pointerService: PointerService?
        get() = requireOwner().pointerService
}
