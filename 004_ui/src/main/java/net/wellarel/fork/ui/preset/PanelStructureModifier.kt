/*
 * Describes a panel's drawing modifier: create builds a node from the shared insets and both
 * painters, while update moves only new painters onto an existing node.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class PanelStructureModifier(
    val insets: PanelInsets,
    val background: Painter,
    val inset: Painter
) : ModifierNodeElement<PanelStructureModifierNode>() {
    override fun create(): PanelStructureModifierNode {
        return PanelStructureModifierNode(insets, background, inset)
    }

    /**
     * The node's insets is a val, so it stays the instance the node was created with.
     */
    override fun update(node: PanelStructureModifierNode) {
        node.background = background
        node.inset = inset
    }

    override fun InspectInfo.inspect() {
        set("background", background)
        set("inset", inset)
    }
}
