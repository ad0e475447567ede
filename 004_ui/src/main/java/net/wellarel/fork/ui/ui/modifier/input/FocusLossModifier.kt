/*
 * Element for onLoseFocus: update swaps the new callback into the existing node, so the node keeps
 * its record of the focus state.
 */
package net.wellarel.fork.ui.ui.modifier.input

import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class FocusLossModifier(
    val onLoseFocus: () -> Unit,
) : ModifierNodeElement<FocusLossModifierNode>() {
    override fun create(): FocusLossModifierNode = FocusLossModifierNode(onLoseFocus)

    override fun update(node: FocusLossModifierNode) {
        node.onLoseFocus = onLoseFocus
    }
}
