/*
 * Picks the key input node where dispatch for a focused target starts, looking only at that
 * target's own inner nodes.
 */
@file:JvmName("FocusOwnerImplKt")

package net.wellarel.fork.ui.ui.context.focus

import net.wellarel.fork.ui.ui.node.DelegatingModifierNode
import net.wellarel.fork.ui.ui.node.FocusTargetModifierNode
import net.wellarel.fork.ui.ui.node.KeyInputModifierNode
import net.wellarel.fork.ui.ui.node.NodeType
import net.wellarel.fork.ui.ui.node.forEachIn

/**
 * Finds the last [KeyInputModifierNode] inside this node before reaching another [FocusTargetModifierNode].
 */
internal fun DelegatingModifierNode.lastKeyInputModifierNode(): KeyInputModifierNode? {
    var result: KeyInputModifierNode? = null
    // Each key input node visited overwrites result, and a nested focus target returns at once, so
    // key nodes of inner targets are never chosen.
    forEachIn(NodeType.KeyInput + NodeType.FocusTarget, shouldIncludeSelf = false) { node ->
        if (node is FocusTargetModifierNode) return result
        if (node is KeyInputModifierNode) result = node
    }
    return result
}
