/*
 * Element that tags a layout with any id object: create builds a node holding the id, and update
 * writes a changed id onto the existing node.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class LayoutIdModifier(
    val layoutId: Any,
) : ModifierNodeElement<LayoutIdModifierNode>() {
    override fun create(): LayoutIdModifierNode = LayoutIdModifierNode(layoutId)

    override fun update(node: LayoutIdModifierNode) {
        node.layoutId = layoutId
    }

    /**
     * Shows the id under the key layoutId when the modifier is inspected.
     */
    override fun InspectInfo.inspect() {
        this["layoutId"] = layoutId
    }
}
