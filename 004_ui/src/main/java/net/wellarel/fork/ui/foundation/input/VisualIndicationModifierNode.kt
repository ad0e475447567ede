package net.wellarel.fork.ui.foundation.input

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.node.DrawModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

/**
 * Draws the element through [instance], which draws the content and its indication.
 */
internal class VisualIndicationModifierNode(
    var instance: VisualIndicationInstance,
) : ModifierNode(), DrawModifierNode {
    override fun ContentDrawScope.draw() {
        with(instance) {
            drawIndication()
        }
    }
}
