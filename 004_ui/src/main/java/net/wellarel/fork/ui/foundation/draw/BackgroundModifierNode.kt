/*
 * Draw node that runs the painter's onDraw before drawContent, so whatever the painter draws lies
 * beneath the element's content.
 */
package net.wellarel.fork.ui.foundation.draw

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.node.DrawModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class BackgroundModifierNode(var painter: Painter) : ModifierNode(), DrawModifierNode {

    override fun ContentDrawScope.draw() {
        with(painter) {
            onDraw()
        }
        drawContent()
    }
}
