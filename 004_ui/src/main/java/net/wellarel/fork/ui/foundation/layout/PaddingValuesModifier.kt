/*
 * Wraps a PaddingValues as a modifier element: create builds a new node holding it, update hands
 * the same value to an existing node, and inspect reports it by name.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class PaddingValuesModifier(
    val paddingValues: PaddingValues,
) : ModifierNodeElement<PaddingValuesModifierNode>() {
    override fun create(): PaddingValuesModifierNode {
        return PaddingValuesModifierNode(paddingValues)
    }

    override fun update(node: PaddingValuesModifierNode) {
        node.paddingValues = paddingValues
    }

    override fun InspectInfo.inspect() {
        set("paddingValues", paddingValues)
    }
}
