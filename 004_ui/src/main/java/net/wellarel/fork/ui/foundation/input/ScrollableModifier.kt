/*
 * Modifier element that creates a ScrollableModifierNode holding its state; update reassigns that
 * state on an existing node instead of creating a new one.
 */
package net.wellarel.fork.ui.foundation.input

import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class ScrollableModifier(
    val state: ScrollState,
) : ModifierNodeElement<ScrollableModifierNode>() {
    override fun create(): ScrollableModifierNode {
        return ScrollableModifierNode(
            state = state,
        )
    }

    override fun update(node: ScrollableModifierNode) {
        node.state = state
    }
}
