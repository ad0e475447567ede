package net.wellarel.fork.ui.foundation.layout.grid

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

/**
 * Element for a child of [HorizontalGrid], creating and updating a
 * [HorizontalGridChildModifierNode].
 *
 * @property span The span which indicates how many rows the immediate child will occupy.
 * @property alignment The horizontal alignment of the child within its column.
 */
internal data class HorizontalGridChildModifier(
    val span: ((GridSpanScope) -> Int)? = null,
    val alignment: ((GridSpanScope) -> Alignment.Horizontal)? = null
) : ModifierNodeElement<HorizontalGridChildModifierNode>() {
    override fun create(): HorizontalGridChildModifierNode {
        return HorizontalGridChildModifierNode(span, alignment)
    }

    override fun update(node: HorizontalGridChildModifierNode) {
        node.span = span
        node.alignment = alignment
    }

    override fun InspectInfo.inspect() {
        set("span", span)
        set("alignment", alignment)
    }
}
