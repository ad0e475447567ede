package net.wellarel.fork.ui.ui.modifier.draw

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

/**
 * Lambdas compare by identity, so a new block makes an unequal element that updates the node.
 */
internal data class DrawWithContentModifier(
    val onDraw: ContentDrawScope.() -> Unit,
) : ModifierNodeElement<DrawWithContentModifierNode>() {
    override fun create(): DrawWithContentModifierNode = DrawWithContentModifierNode(onDraw)

    override fun update(node: DrawWithContentModifierNode) {
        node.onDraw = onDraw
    }
}
