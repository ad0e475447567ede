/*
 * Element holding a no-argument callback: create wraps it in a node, and update replaces the
 * node's callback in place instead of building a new node.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class MeasurementCallbackModifier(
    val callback: () -> Unit,
) : ModifierNodeElement<MeasurementCallbackModifierNode>() {
    override fun create(): MeasurementCallbackModifierNode = MeasurementCallbackModifierNode(callback)

    override fun update(node: MeasurementCallbackModifierNode) {
        node.callback = callback
    }
}
