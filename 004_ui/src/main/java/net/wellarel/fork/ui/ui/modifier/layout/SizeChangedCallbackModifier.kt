/*
 * Element holding a callback that takes a size: create wraps it in a node, and update replaces the
 * callback on the existing node rather than building a new one.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.unit.IntSize

internal data class SizeChangedCallbackModifier(
    val callback: (IntSize) -> Unit,
) : ModifierNodeElement<SizeChangedCallbackModifierNode>() {
    override fun create(): SizeChangedCallbackModifierNode = SizeChangedCallbackModifierNode(callback)

    override fun update(node: SizeChangedCallbackModifierNode) {
        node.callback = callback
    }
}
