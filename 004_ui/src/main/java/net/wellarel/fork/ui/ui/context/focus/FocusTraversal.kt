/*
 * Finds focus targets among modifier nodes and layout nodes. findActiveChild searches depth first
 * with an explicit stack for a target whose internalState is Active or ActiveParent. find and
 * findCustom map a FocusMoveDirection either to a traversal or to the FocusRequester held in
 * collectProperties. Next and Previous first look inside the node's own layout node, then climb
 * through each parent's sortedChildren, and wrap around at the root; the four arrow directions
 * reuse this linear order.
 */
package net.wellarel.fork.ui.ui.context.focus

import androidx.compose.runtime.collection.mutableVectorOf
import net.wellarel.fork.ui.ui.node.FocusTargetModifierNode
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.NodeType
import net.wellarel.fork.ui.ui.node.fillFromChildren
import net.wellarel.fork.ui.ui.node.getLastDescendant
import net.wellarel.fork.ui.ui.node.innerCrossLayout
import net.wellarel.fork.ui.ui.node.outer
import net.wellarel.fork.ui.ui.node.requireLayoutNode

/**
 * Returns null when no matching target is reached. With isExactlyActive set, an ActiveParent is
 * not returned itself; the search continues below it until an Active node is found.
 */
fun FocusTargetModifierNode.findActiveChild(
    shouldIncludeSelf: Boolean,
    isExactlyActive: Boolean
): FocusTargetModifierNode? {
    val focusTarget = NodeType.FocusTarget
    val stack = mutableVectorOf<ModifierNode>()
    // Without self, the search starts from node.inner, or from whatever fillFromChildren pushes
    // when there is no inner node.
    if (shouldIncludeSelf) {
        stack.add(node)
    } else {
        node.inner?.let {
            stack.add(it)
        } ?: stack.fillFromChildren(node)
    }
    while (stack.isNotEmpty()) {
        // Taking from the end makes the stack last-in, first-out, so the search goes depth first.
        val item = stack.removeAt(stack.lastIndex)
        // When the item's accumulatedTypes lacks FocusTarget, its own chain is skipped and the
        // search moves on to what fillFromChildren pushes. Otherwise the chain is walked, and that
        // item's children are not pushed.
        if (!item.accumulatedTypes.contains(focusTarget)) {
            stack.fillFromChildren(item)
        } else {
            // Walk the chain of this node only while focus targets remain further in
            var current: ModifierNode? = item.node
            while (current != null) {
                if (!current.accumulatedTypes.contains(focusTarget)) {
                    break
                }
                // accumulatedTypes only says whether to keep walking; only a node whose own types
                // include FocusTarget is cast and checked. Nodes in other states are passed over
                // by following inner.
                if (current.types.contains(focusTarget)) {
                    current as FocusTargetModifierNode
                    when (current.internalState) {
                        FocusState.Active -> return current
                        FocusState.ActiveParent -> return if (isExactlyActive) {
                            // Recursing with shouldIncludeSelf false skips current itself, so the
                            // result can be null if no Active node lies below it.
                            current.findActiveChild(false, true)
                        } else {
                            current
                        }
                        else -> {}
                    }
                }
                current = current.inner
            }
        }
    }
    return null
}

/**
 * Reads the FocusRequester stored for this direction from the collected focus properties.
 */
fun FocusTargetModifierNode.findCustom(direction: FocusMoveDirection): FocusRequester {
    return with(collectProperties()) {
        when (direction) {
            FocusMoveDirection.Next -> next
            FocusMoveDirection.Previous -> previous
            FocusMoveDirection.Up -> up
            FocusMoveDirection.Down -> down
            FocusMoveDirection.Left -> left
            FocusMoveDirection.Right -> right
        }
    }
}

fun FocusTargetModifierNode.find(direction: FocusMoveDirection): FocusTargetModifierNode {
    return when (direction) {
        FocusMoveDirection.Next -> findNext()
        FocusMoveDirection.Previous -> findPrevious()
        FocusMoveDirection.Up -> findUp()
        FocusMoveDirection.Down -> findDown()
        FocusMoveDirection.Left -> findLeft()
        FocusMoveDirection.Right -> findRight()
    }
}

fun FocusTargetModifierNode.findNext(): FocusTargetModifierNode {
    return innerCrossLayout(NodeType.FocusTarget)
        ?: findNextFocusTargetRecursively(requireLayoutNode())
}

/**
 * Example with siblings [A, B, C] and current B: the first target in C is returned. If C has none,
 * C becomes current, and since C is last the walk climbs to the parent. At the root it wraps to
 * the first target in the whole tree; the !! throws if the tree has none.
 */
private fun findNextFocusTargetRecursively(layoutNode: LayoutNode): FocusTargetModifierNode {
    var current = layoutNode
    while (true) {
        val parent = current._parent
        if (parent != null) {
            val siblings = parent.sortedChildren
            val index = siblings.indexOf(current)
            if (index != siblings.lastIndex) {
                val next = siblings[index + 1]
                val found = findFirstFocusTarget(next)
                if (found != null) {
                    return found
                } else {
                    current = next
                }
            } else {
                current = parent
            }
        } else {
            // Reached the root, wrap around to the first focus target
            return findFirstFocusTarget(current)!!
        }
    }
}

private fun findFirstFocusTarget(layoutNode: LayoutNode): FocusTargetModifierNode? {
    return layoutNode.nodes.outermostNode.innerCrossLayout(NodeType.FocusTarget)
}

fun FocusTargetModifierNode.findPrevious(): FocusTargetModifierNode {
    return outer(NodeType.FocusTarget)
        ?: findPreviousFocusTargetRecursively(requireLayoutNode())
}

/**
 * Moving back from a sibling, the walk looks in that sibling's last descendant and searches
 * outward from its innermost node. At the first sibling, the parent itself is checked before the
 * walk climbs.
 */
private fun findPreviousFocusTargetRecursively(layoutNode: LayoutNode): FocusTargetModifierNode {
    var current = layoutNode
    while (true) {
        val parent = current._parent
        if (parent != null) {
            val siblings = parent.sortedChildren
            val index = siblings.indexOf(current)
            if (index != 0) {
                val previous = siblings[index - 1]
                val lastInPrevious = previous.getLastDescendant()
                val found = findLastFocusTarget(lastInPrevious)
                if (found != null) {
                    return found
                } else {
                    current = lastInPrevious
                }
            } else {
                val found = findLastFocusTarget(parent)
                if (found != null) {
                    return found
                } else {
                    current = parent
                }
            }
        } else {
            // Reached the root, wrap around to the last focus target
            val lastDescendant = current.getLastDescendant()
            // A root with no descendants falls back to its first target, and the !! throws if it
            // has none.
            if (lastDescendant == current) {
                return findFirstFocusTarget(current)!!
            }
            val found = findLastFocusTarget(lastDescendant)
            if (found != null) {
                return found
            } else {
                // When the last descendant has no target, the walk continues backwards from it.
                current = lastDescendant
            }
        }
    }
}

private fun findLastFocusTarget(layoutNode: LayoutNode): FocusTargetModifierNode? {
    return layoutNode.nodes.innermostNode.outer(NodeType.FocusTarget)
}

/**
 * Up and Left use the Previous order, while Down and Right use the Next order; no positions are
 * compared.
 */
fun FocusTargetModifierNode.findUp(): FocusTargetModifierNode {
    return findPrevious()
}

fun FocusTargetModifierNode.findDown(): FocusTargetModifierNode {
    return findNext()
}

fun FocusTargetModifierNode.findLeft(): FocusTargetModifierNode {
    return findPrevious()
}

fun FocusTargetModifierNode.findRight(): FocusTargetModifierNode {
    return findNext()
}
