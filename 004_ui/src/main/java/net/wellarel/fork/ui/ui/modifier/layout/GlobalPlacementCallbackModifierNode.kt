/*
 * A global layout callback node that passes each LayoutInfo it gets after a finished layout pass
 * straight to its replaceable callback.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.node.GlobalLayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class GlobalPlacementCallbackModifierNode(
    var callback: (LayoutInfo) -> Unit,
) : ModifierNode(), GlobalLayoutCallbackModifierNode {
    override fun onGloballyPlaced(info: LayoutInfo) {
        callback(info)
    }
}
