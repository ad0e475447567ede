/*
 * Moves focus targets between Inactive, Active and ActiveParent so that the outer targets above a
 * focused node stay ActiveParent. requestFocus checks canFocus, then either clears the focused
 * subtree below the node or has its outer target grant focus, climbing until a focused ancestor or
 * the outermost target. Every state change records the direction and is followed by
 * notifyFocusEvents.
 */
@file:JvmName("FocusTransactionKt")

package net.wellarel.fork.ui.ui.context.focus

import net.wellarel.fork.ui.ui.node.FocusEventModifierNode
import net.wellarel.fork.ui.ui.node.FocusTargetModifierNode
import net.wellarel.fork.ui.ui.node.NodeType
import net.wellarel.fork.ui.ui.node.forEachOutCrossLayout
import net.wellarel.fork.ui.ui.node.isReady
import net.wellarel.fork.ui.ui.node.observe
import net.wellarel.fork.ui.ui.node.outerCrossLayout

/**
 * Fails when the node is not ready or its collected properties forbid focus, which makes
 * requestFocus return false.
 */
internal val FocusTargetModifierNode.canFocus: Boolean
    get() = isReady && collectProperties().canFocus

internal fun FocusTargetModifierNode.requestFocus(direction: FocusMoveDirection?): Boolean {
    if (!canFocus) return false
    when (internalState) {
        // Already focused: no state change and no events, but the request still counts as granted.
        FocusState.Active -> {}
        FocusState.ActiveParent -> {
            clearChildFocusRecursively(direction)
            grantFocus(direction)
            notifyFocusEvents()
        }
        FocusState.Inactive -> {
            val parent = outerCrossLayout(NodeType.FocusTarget)
            if (parent == null) {
                grantFocus(direction)
                notifyFocusEvents()
            } else {
                parent.grantChildFocus(this, direction)
            }
        }
    }
    return true
}

internal fun FocusTargetModifierNode.grantChildFocus(
    child: FocusTargetModifierNode,
    direction: FocusMoveDirection?,
) {
    when (internalState) {
        FocusState.Active -> {
            // An Active target has no focused descendants, so it just becomes ActiveParent before
            // the child is granted.
            grantParent(direction)
            notifyFocusEvents()
            child.grantFocus(direction)
            child.notifyFocusEvents()
        }
        FocusState.ActiveParent -> {
            // The focused chain below is cleared first, so the new child ends up the only focused
            // one.
            clearChildFocusRecursively(direction)
            child.grantFocus(direction)
            child.notifyFocusEvents()
        }
        FocusState.Inactive -> {
            val parent = outerCrossLayout(NodeType.FocusTarget)
            if (parent == null) {
                grantParent(direction)
                notifyFocusEvents()
            } else {
                parent.grantChildFocus(this, direction)
            }
            // This node is now ActiveParent (no outer target) or Active (granted by its parent),
            // so this call lands in another branch and grants the child. In the second case this
            // node is notified twice.
            grantChildFocus(child, direction)
        }
    }
}

internal fun FocusTargetModifierNode.clearFocusRecursively(direction: FocusMoveDirection?) {
    when (internalState) {
        FocusState.Active -> {
            clearFocus(direction)
            notifyFocusEvents()
        }
        FocusState.ActiveParent -> {
            // Descendants are cleared before this node, so inner focus event nodes hear of the
            // loss first.
            clearChildFocusRecursively(direction)
            clearFocus(direction)
            notifyFocusEvents()
        }
        FocusState.Inactive -> {}
    }
}

internal fun FocusTargetModifierNode.clearChildFocusRecursively(direction: FocusMoveDirection?) {
    findActiveChild(false, false)?.clearFocusRecursively(direction)
}

internal fun FocusTargetModifierNode.grantFocus(direction: FocusMoveDirection?) {
    observe { collectProperties() }
    internalState = FocusState.Active
    lastDirection = direction
}

internal fun FocusTargetModifierNode.grantParent(direction: FocusMoveDirection?) {
    internalState = FocusState.ActiveParent
    lastDirection = direction
}

internal fun FocusTargetModifierNode.clearFocus(direction: FocusMoveDirection?) {
    internalState = FocusState.Inactive
    lastDirection = direction
}

internal fun FocusTargetModifierNode.notifyFocusEvents() {
    val focusState = isFocused
    val lastFocusMoveDirection = lastDirection
    // Notifies outer focus event nodes up to the next focus target
    forEachOutCrossLayout(NodeType.FocusTarget + NodeType.FocusEvent, shouldIncludeSelf = false) { node ->
        if (node is FocusTargetModifierNode) return
        if (node is FocusEventModifierNode) {
            node.onFocusEvent(focusState, lastFocusMoveDirection)
        }
    }
}
