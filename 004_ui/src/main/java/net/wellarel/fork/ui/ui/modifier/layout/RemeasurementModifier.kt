/*
 * Element holding a callback that takes a Remeasurable: create wraps it in a node, and update
 * replaces the callback on the existing node in place.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.node.Remeasurable

internal data class RemeasurementModifier(
    val callback: (Remeasurable) -> Unit,
) : ModifierNodeElement<RemeasurementModifierNode>() {
    override fun create(): RemeasurementModifierNode = RemeasurementModifierNode(callback)

    override fun update(node: RemeasurementModifierNode) {
        node.callback = callback
    }
}
