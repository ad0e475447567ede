/*
 * A draw node that runs its onDraw block on each draw; the block is a var, so an update swaps it
 * without a new node.
 */
package net.wellarel.fork.ui.ui.modifier.draw

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.node.DrawModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class DrawWithContentModifierNode(
    var onDraw: ContentDrawScope.() -> Unit,
) : ModifierNode(), DrawModifierNode {
    override fun ContentDrawScope.draw() {
        onDraw()
    }
}
