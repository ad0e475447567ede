/*
 * The element behind the offset modifier. It holds the offset lambda, swaps a new lambda into the
 * existing OffsetModifierNode on update, and lists the lambda itself for inspection.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.unit.IntOffset

internal data class OffsetModifier(
    val offset: () -> IntOffset
) : ModifierNodeElement<OffsetModifierNode>() {
    override fun create(): OffsetModifierNode {
        return OffsetModifierNode(offset)
    }

    override fun update(node: OffsetModifierNode) {
        node.offset = offset
    }

    override fun InspectInfo.inspect() {
        set("offset", offset)
    }
}
