/*
 * Element for onGloballyPlaced: update swaps the new callback into the existing node rather than
 * making another one.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.node.LayoutInfo

internal data class GlobalPlacementCallbackModifier(
    val callback: (LayoutInfo) -> Unit,
) : ModifierNodeElement<GlobalPlacementCallbackModifierNode>() {
    override fun create(): GlobalPlacementCallbackModifierNode = GlobalPlacementCallbackModifierNode(callback)

    override fun update(node: GlobalPlacementCallbackModifierNode) {
        node.callback = callback
    }
}
