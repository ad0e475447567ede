/*
 * Describes an overlay modifier by its painter. create makes a node holding it, update moves a new
 * painter onto an existing node, and inspect reports it under "painter".
 */
package net.wellarel.fork.ui.foundation.draw

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class OverlayModifier(
    val painter: Painter
) : ModifierNodeElement<OverlayModifierNode>() {
    override fun create(): OverlayModifierNode {
        return OverlayModifierNode(painter)
    }

    /**
     * The existing node is reused, so only its painter changes.
     */
    override fun update(node: OverlayModifierNode) {
        node.painter = painter
    }

    override fun InspectInfo.inspect() {
        set("painter", painter)
    }
}
