/*
 * Keeps one root focus target, handed out through a singleton modifier element, so attaching that
 * modifier puts the root into the node tree. Moves and key events both start at the active child
 * found below the root, and both return false when there is none. A move first asks the source for
 * a custom requester in that direction. Key events pass inward, then outward, through the key
 * input nodes around the focused target.
 */
package net.wellarel.fork.ui.ui.context.focus

import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.SingletonModifierNodeElement
import net.wellarel.fork.ui.ui.node.FocusTargetModifierNode
import net.wellarel.fork.ui.ui.node.KeyEventPass
import net.wellarel.fork.ui.ui.node.KeyInputModifierNode
import net.wellarel.fork.ui.ui.node.NodeType
import net.wellarel.fork.ui.ui.node.isReady
import net.wellarel.fork.ui.ui.node.collectOutCrossLayout
import net.wellarel.fork.ui.ui.node.outerCrossLayout

internal class FocusOwnerImpl: FocusOwner {
    /**
     * Starting Active means the first child to request focus finds a focused parent, and the root
     * becomes ActiveParent.
     */
    private val root = FocusTargetModifierNode().apply { internalState = FocusState.Active }

    override val modifier: Modifier = object: SingletonModifierNodeElement<FocusTargetModifierNode>() {
        override fun create(): FocusTargetModifierNode = root

        override fun toString(): String = "FocusOwnerImpl.modifier"
    }

    override fun clearFocus() {
        // From ActiveParent this clears the focused descendants and makes the root Active again.
        // When the root is already Active or cannot focus, nothing changes.
        root.requestFocus(null)
    }

    override fun moveFocus(direction: FocusMoveDirection): Boolean {
        val source = root.findActiveChild(true, true) ?: return false
        // Default falls through to the find walk, Cancel blocks the move, and any other requester
        // takes focus itself.
        return when (val custom = source.findCustom(direction)) {
            FocusRequester.Default -> {
                var previousResult = source
                while (true) {
                    val result = previousResult.find(direction)
                    if (result === source || result === previousResult) break
                    // Wrapping onto the root clears the inner focus and reports no move, so the
                    // key goes on to the host (a vanilla screen moves to its next widget).
                    if (result.requestFocus(direction)) return result !== root else previousResult = result
                }
                false
            }
            FocusRequester.Cancel -> false
            else -> custom.requestFocus()
        }
    }

    override fun handleKeyEvent(keyEvent: KeyEvent): Boolean {
        val focused = root.findActiveChild(true, true) ?: return false
        val keyInputModifierNode: KeyInputModifierNode = with(focused) {
            lastKeyInputModifierNode()
                ?: focused.outerCrossLayout(NodeType.KeyInput)
                ?: return false
        }
        val nodes = keyInputModifierNode.collectOutCrossLayout(NodeType.KeyInput).filter { it.isReady }
        // Inward pass runs from the outermost node, outward pass from the innermost one
        for (index in nodes.lastIndex downTo 0) {
            if (nodes[index].onKeyEvent(KeyEventPass.In, keyEvent)) return true
        }
        for (node in nodes) {
            if (node.onKeyEvent(KeyEventPass.Out, keyEvent)) return true
        }
        return false
    }
}
