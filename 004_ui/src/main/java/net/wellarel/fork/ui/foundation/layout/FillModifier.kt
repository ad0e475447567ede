/*
 * The element behind the fill modifiers: it creates a FillModifierNode for its orientation and, on
 * update, moves a new orientation into the existing node.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class FillModifier(
    val orientation: LayoutOrientation.Option
) : ModifierNodeElement<FillModifierNode>() {
    override fun create(): FillModifierNode {
        return FillModifierNode(orientation)
    }

    override fun update(node: FillModifierNode) {
        node.orientation = orientation
    }

    override fun InspectInfo.inspect() {
        set("orientation", orientation)
    }
}
