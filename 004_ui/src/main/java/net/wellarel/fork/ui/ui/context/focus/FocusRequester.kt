package net.wellarel.fork.ui.ui.context.focus

import net.wellarel.fork.ui.ui.node.FocusRequesterModifierNode
import net.wellarel.fork.ui.ui.node.NodeType
import net.wellarel.fork.ui.ui.node.innerCrossLayout

/**
 * Requests focus for the focus targets placed inside the focusRequester modifiers it is given to.
 * [Default] and [Cancel] are markers for [FocusProperties]: the first keeps the usual search order,
 * the second keeps focus where it is.
 */
class FocusRequester {
    private val nodes: MutableList<FocusRequesterModifierNode> = mutableListOf()

    internal fun add(node: FocusRequesterModifierNode) {
        nodes += node
    }

    internal fun remove(node: FocusRequesterModifierNode) {
        nodes -= node
    }

    /**
     * Tries the first focus target inside each attached modifier, in attach order, and stops at the
     * first that takes focus. Returns false when none does, or when nothing is attached.
     */
    fun requestFocus(): Boolean {
        for (node in nodes.toList()) {
            val target = node.innerCrossLayout(NodeType.FocusTarget) ?: continue
            if (target.requestFocus(null)) {
                return true
            }
        }
        return false
    }

    companion object {
        val Default: FocusRequester = FocusRequester()

        val Cancel: FocusRequester = FocusRequester()
    }
}
