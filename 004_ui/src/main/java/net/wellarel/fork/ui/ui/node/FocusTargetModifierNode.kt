package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.context.focus.FocusMoveDirection
import net.wellarel.fork.ui.ui.context.focus.FocusProperties
import net.wellarel.fork.ui.ui.context.focus.FocusState
import net.wellarel.fork.ui.ui.context.focus.clearFocusRecursively
import net.wellarel.fork.ui.ui.context.focus.isFocused
import net.wellarel.fork.ui.ui.context.focus.requestFocus

/**
 * A node that can hold focus. Focus moves between targets through the functions of the focus
 * package; this node keeps the state and the direction of the last move.
 */
class FocusTargetModifierNode : ModifierNode(), ObservableModifierNode {
    internal var internalState: FocusState = FocusState.Inactive

    internal var lastDirection: FocusMoveDirection? = null

    /**
     * True while this target or one inside it has focus.
     */
    val isFocused: Boolean
        get() = internalState.isFocused

    /**
     * Runs the focus properties nodes outside this target, up to the next target, on fresh
     * properties. The outermost runs first, so the nearest one has the last word.
     */
    fun collectProperties(): FocusProperties {
        val nodes = ArrayList<FocusPropertiesModifierNode>()
        var current = outer
        while (current != null && current !is FocusTargetModifierNode) {
            if (current is FocusPropertiesModifierNode) {
                nodes += current
            }
            current = current.outer
        }
        val properties = FocusProperties()
        for (index in nodes.lastIndex downTo 0) {
            nodes[index].modifyFocusProperties(properties)
        }
        return properties
    }

    /**
     * The properties read when focus was granted changed: a target that may no longer take focus
     * gives it up.
     */
    override fun onObservedReadsChanged() {
        if (isFocused && !collectProperties().canFocus) {
            releaseFocus()
        }
    }

    override fun onDetach() {
        if (isFocused) {
            releaseFocus()
        }
    }

    /**
     * Hands focus to the nearest outer target, or clears it here when that target refuses.
     */
    private fun releaseFocus() {
        val parent = outerCrossLayout(NodeType.FocusTarget)
        if (parent == null || !parent.requestFocus(null)) {
            clearFocusRecursively(null)
        }
    }
}
