/*
 * Draws a painter on top of the node's content across the whole draw area, without affecting
 * layout or scaling the painter to its intrinsic size.
 */
package net.wellarel.fork.ui.foundation.draw

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.node.DrawModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class OverlayModifierNode(var painter: Painter) : ModifierNode(), DrawModifierNode {
    /**
     * Painting the painter after drawContent puts it over the content.
     */
    override fun ContentDrawScope.draw() {
        drawContent()
        with(painter) {
            onDraw()
        }
    }
}
