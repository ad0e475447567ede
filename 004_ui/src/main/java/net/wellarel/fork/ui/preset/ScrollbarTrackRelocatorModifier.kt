/*
 * Creates, and later updates, the node that relocates a scrollbar track, handing it the
 * orientation, the controller that maps track and content positions, and an interaction source. As
 * a data class, equality covers all three properties.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class ScrollbarTrackRelocatorModifier(
    val orientation: LayoutOrientation,
    val controller: ScrollbarController,
    val interactionSource: MutableInteractionSource,
) : ModifierNodeElement<ScrollbarTrackRelocatorModifierNode>() {
    override fun create(): ScrollbarTrackRelocatorModifierNode {
        return ScrollbarTrackRelocatorModifierNode(orientation, controller, interactionSource)
    }

    /**
     * Orientation, controller and interactionSource are pushed to an existing node.
     */
    override fun update(node: ScrollbarTrackRelocatorModifierNode) {
        node.orientation = orientation
        node.controller = controller
        node.interactionSource = interactionSource
    }

    /**
     * Only the orientation is reported to inspection; the controller and interaction source are
     * left out.
     */
    override fun InspectInfo.inspect() {
        this["orientation"] = orientation
    }
}
