/*
 * Node that passes the layout info it receives in onPlaced straight to its stored callback, adding
 * nothing and keeping no state of its own.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.node.LayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class PlacementCallbackModifierNode(
    var callback: (LayoutInfo) -> Unit,
) : ModifierNode(), LayoutCallbackModifierNode {
    override fun onPlaced(info: LayoutInfo) {
        callback(info)
    }
}
