/*
 * Node that passes the new size it receives in onSizeChanged straight to its stored callback,
 * adding nothing and keeping no state.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.node.LayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.IntSize

internal class SizeChangedCallbackModifierNode(
    var callback: (IntSize) -> Unit,
) : ModifierNode(), LayoutCallbackModifierNode {
    override fun onSizeChanged(size: IntSize) {
        callback(size)
    }
}
