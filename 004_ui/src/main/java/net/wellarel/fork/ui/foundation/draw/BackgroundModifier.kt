/*
 * Describes a background. create builds a node around the painter, and update copies a new painter
 * onto an existing node. As a data class, it compares equal to another element with an equal
 * painter.
 */
package net.wellarel.fork.ui.foundation.draw

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class BackgroundModifier(
    val painter: Painter
) : ModifierNodeElement<BackgroundModifierNode>() {

    override fun create(): BackgroundModifierNode {
        return BackgroundModifierNode(painter)
    }

    override fun update(node: BackgroundModifierNode) {
        node.painter = painter
    }

    override fun InspectInfo.inspect() {
        set("painter", painter)
    }
}
