package net.wellarel.fork.ui.foundation.layout.grid

import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

/**
 * Element for a child of [VerticalGrid], creating and updating a
 * [VerticalGridChildModifierNode].
 *
 * @property span The span which indicates how many columns the immediate child will occupy.
 * @property alignment The vertical alignment when the grid finally positions children during
 * the placement stage.
 */
internal data class VerticalGridChildModifier(
    val span: (GridSpanScope.() -> Int)? = null,
    val alignment: (GridSpanScope.() -> Alignment.Vertical)? = null
) : ModifierNodeElement<VerticalGridChildModifierNode>() {
    /**
     * Null lambdas are passed through unchanged.
     */
    override fun create(): VerticalGridChildModifierNode {
        return VerticalGridChildModifierNode(span, alignment)
    }

    /**
     * Both fields are overwritten, even with null, so a reused node never keeps a span or
     * alignment from an earlier element.
     */
    override fun update(node: VerticalGridChildModifierNode) {
        node.span = span
        node.alignment = alignment
    }
}
