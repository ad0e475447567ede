/*
 * Modifier element for a border drawn with a painter on the chosen sides. create builds the node
 * from strokeWidth, painter and side, and update writes those values onto an existing node.
 * inspect exposes the same three values by name.
 */
package net.wellarel.fork.ui.foundation.draw

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class RegularBorderModifier(
    val strokeWidth: Float,
    val painter: Painter,
    val side: BorderSide
) : ModifierNodeElement<RegularBorderModifierNode>() {
    override fun create(): RegularBorderModifierNode {
        return RegularBorderModifierNode(strokeWidth, painter, side)
    }

    override fun update(node: RegularBorderModifierNode) {
        node.strokeWidth = strokeWidth
        node.painter = painter
        node.side = side
    }

    override fun InspectInfo.inspect() {
        set("strokeWidth", strokeWidth)
        set("painter", painter)
        set("side", side)
    }
}
