/*
 * Element holding a callback that takes layout info: create wraps it in a node, and update
 * replaces the callback on the existing node in place.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.node.LayoutInfo

internal data class PlacementCallbackModifier(
    val callback: (LayoutInfo) -> Unit,
) : ModifierNodeElement<PlacementCallbackModifierNode>() {
    override fun create(): PlacementCallbackModifierNode = PlacementCallbackModifierNode(callback)

    override fun update(node: PlacementCallbackModifierNode) {
        node.callback = callback
    }
}
