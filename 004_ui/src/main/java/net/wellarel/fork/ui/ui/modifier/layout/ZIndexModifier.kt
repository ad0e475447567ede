/*
 * Element holding an integer z-index: create builds a node with the value, and update writes a
 * changed value onto the existing node.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class ZIndexModifier(
    val zIndex: Int,
) : ModifierNodeElement<ZIndexModifierNode>() {
    override fun create(): ZIndexModifierNode = ZIndexModifierNode(zIndex)

    override fun update(node: ZIndexModifierNode) {
        node.zIndex = zIndex
    }

    /**
     * Shows the value under the key zIndex when the modifier is inspected.
     */
    override fun InspectInfo.inspect() {
        this["zIndex"] = zIndex
    }
}
