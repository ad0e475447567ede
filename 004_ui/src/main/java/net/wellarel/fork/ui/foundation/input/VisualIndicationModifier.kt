/*
 * Wraps an indication instance into a VisualIndicationModifierNode. It builds the node with that
 * instance and swaps the instance into an existing node on update.
 */
package net.wellarel.fork.ui.foundation.input

import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class VisualIndicationModifier(
    val instance: VisualIndicationInstance
) : ModifierNodeElement<VisualIndicationModifierNode>() {
    override fun create(): VisualIndicationModifierNode = VisualIndicationModifierNode(instance)

    override fun update(node: VisualIndicationModifierNode) {
        node.instance = instance
    }
}
